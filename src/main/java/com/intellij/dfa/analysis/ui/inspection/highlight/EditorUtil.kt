package com.intellij.dfa.analysis.ui.inspection.highlight

import com.intellij.openapi.editor.Editor

/** Puts the caret at the offset. */
fun Editor.moveToOffset(offset: Int) {
    caretModel.moveToOffset(offset)
}
