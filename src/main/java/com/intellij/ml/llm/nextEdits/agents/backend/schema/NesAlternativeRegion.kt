package com.intellij.ml.llm.nextEdits.agents.backend.schema

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A region of the document as the model proposes it: the new content of the lines from
 * lineNumberStart (0-based) on.
 */
@Serializable
data class NesAlternativeRegion(
  val content: String,
  @SerialName("line_number_start") val lineNumberStart: Int,
)
