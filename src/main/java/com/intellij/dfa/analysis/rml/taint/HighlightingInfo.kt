/*
 * Holds one reported highlighting: its start offset and its description text.
 */
package com.intellij.dfa.analysis.rml.taint

class HighlightingInfo(val startOffset: Int, val description: String)
