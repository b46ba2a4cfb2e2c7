package com.intellij.dfa.analysis.ui.inspection.highlight

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.markup.TextAttributes
import java.awt.Color
import java.awt.Font

/**
 * The text attributes of a highlighted trace: its steps, and the selected step.
 */
object DfaTraceHintHighlighter {
    val TRACE_STEP: TextAttributesKey =
        TextAttributesKey.createTextAttributesKey("DFA_TRACE_STEP", TextAttributes(null, Color(0xE8F0FE), Font.PLAIN))
    val TRACE_SELECTED_STEP: TextAttributesKey =
        TextAttributesKey.createTextAttributesKey("DFA_TRACE_SELECTED_STEP", TextAttributes(null, Color(0xB9D3FB), Font.BOLD))

    /**
     * Gives an editor with its own scheme (a preview) the attributes of the trace keys, so a trace
     * highlighted in it looks as in the other editors.
     */
    fun registerTextAttributeKeys(editor: EditorEx) {
        for (key in listOf(TRACE_STEP, TRACE_SELECTED_STEP)) {
            editor.colorsScheme.setAttributes(key, key.defaultAttributes)
        }
    }
}
