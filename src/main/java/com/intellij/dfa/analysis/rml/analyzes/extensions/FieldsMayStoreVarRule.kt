/*
 * Combines reached for s and k, an existential term built by FieldsMayStoreVarExist, and
 * recordHasField for c1, f and some into one product.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object FieldsMayStoreVarRule : (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {
    override fun invoke(unite: ExpressionBuilder, s: S, k: K, c1: C, f: F, c2: C): RmlRelationExpression = unite.run {
        // Inside unite.run, this is the builder, so the nested lambda builds its terms with the
        // same ExpressionBuilder.
        invoke(reached, s, k) * exist(FieldsMayStoreVarExist(this, s, k, c1, f, c2)) * invoke(recordHasField, c1, f, some)
    }
}
