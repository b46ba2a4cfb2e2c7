/*
 * Builds the relation for a put that stores map keys into a field f. It requires a reached
 * statement and a map container mapC created from a Map record that is not an array record. It
 * also requires that f is a map-keys field and that keyC equals the not-a-value constant.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapKeysFieldPut(private val owner: MapsMayExtension) : (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {
    override fun invoke(
        prefix: ExpressionBuilder,
        s: S,
        k: K,
        mapC: C,
        f: F,
        keyC: C,
    ): RmlRelationExpression = with(prefix) {
        // exist quantifies the record through NotArrayRecordBranch, so only map containers created
        // from non-array Map records satisfy this conjunction.
        val expression = reached(s, k) *
                exist(NotArrayRecordBranch(prefix, s, mapC, owner)) *                                                // mapC \in newMap R
                InputRelationsPredefined.mapKeysField(f)
        // keyC == not_a_value
        val attr: Attribute = DfaConstants.notAValue
        // _const wraps the not-a-value key as a C-typed constant, so its argument can be compared
        // with keyC's argument.
        val other = _const(attr.key, C::class)
        // The equality is added as one more conjunct, so on this path keyC is fixed to the
        // not-a-value constant rather than a concrete key.
        expression * RmlVariableComparisonExpr(keyC.argument, other.argument, AttributeBinOp.EQ)
    }
}
