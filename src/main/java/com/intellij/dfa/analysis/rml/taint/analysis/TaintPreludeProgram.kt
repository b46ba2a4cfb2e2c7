package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.extensions.copyFields
import com.intellij.dfa.analysis.rml.analyzes.extensions.fieldPossibleValues
import com.intellij.dfa.analysis.rml.analyzes.extensions.magicField
import com.intellij.dfa.analysis.rml.analyzes.extensions.store
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

/**
 * The program of TaintPreludeExtension, run after the fields prelude: the pseudo-fields of taint
 * hold no ordinary values and count as magic fields, and a copy of a record carries them along as
 * a store and a field copy.
 */
@Suppress("FunctionName")
fun StatementBlockBuilder.TaintPreludeProgram() {
    assign(fieldPossibleValues, TaintAssignRule)
    unite(magicField, TaintUniteRule)
    unite(store, TaintCopyFourRule)
    unite(copyFields, TaintCopyFiveRule)
}
