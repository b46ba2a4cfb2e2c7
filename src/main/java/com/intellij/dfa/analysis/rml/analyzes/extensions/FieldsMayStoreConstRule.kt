package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object FieldsMayStoreConstRule : (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {
    override fun invoke(unite: ExpressionBuilder, s: S, k: K, c1: C, f: F, c2: C): RmlRelationExpression = unite.run {
        // Arguments reach FieldsMayExtensionPointsToThird in the order s, f, c2, k, c1, unlike
        // FieldsMayStoreVarRule. c2 is constrained only inside that lambda.
        invoke(reached, s, k) * exist(FieldsMayExtensionPointsToThird(this, s, f, c2, k, c1)) * invoke(recordHasField, c1, f, some)
    }
}
