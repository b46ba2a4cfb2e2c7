package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Unlike FieldsMayStoreConstRule and FieldsMayStoreVarRule this is a class, since the lambda
 * needs the FieldsMayExtension supplying UnknownHeapPT. The last parameter here is c, not c2.
 */
class FieldsMayCopyFieldsRule(private val extension: FieldsMayExtension) : (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {
    override fun invoke(unite: ExpressionBuilder, s: S, k: K, c1: C, f: F, c: C): RmlRelationExpression = unite.run {
        invoke(reached, s, k) * exist(FieldsMayCopyFieldsExist(this, s, f, k, c1, c, extension)) * invoke(recordHasField, c1, f, some)
    }
}
