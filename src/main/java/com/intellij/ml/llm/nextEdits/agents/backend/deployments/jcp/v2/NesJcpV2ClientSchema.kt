package com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2

import com.intellij.ml.llm.nextEdits.agents.backend.schema.NesAlternativeRegion

/**
 * Last line of the region; a trailing newline adds no line, so "a\nb\n" starting at 5 ends at 6.
 */
private val NesAlternativeRegion.endLineNumber: Int
  get() {
    val contentLinesCount = content.count { it == '\n' } + if (content.endsWith('\n')) 0 else 1
    return lineNumberStart + (contentLinesCount.coerceAtLeast(1) - 1)
  }
