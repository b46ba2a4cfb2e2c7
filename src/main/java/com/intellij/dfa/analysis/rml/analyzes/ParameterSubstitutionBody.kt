/*
 * Produces the body that ParameterSubstitutionExists passes to exist, so m, c1 and k are the bound
 * variables and c2 is fixed by the caller.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.extensions.functionResultPT
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Current function m, applicable context k, its result c1, and c1 substituted by c2 with a true flag.
internal class ParameterSubstitutionBody(
    private val assign: ExpressionBuilder,
    private val c2: C,
) : (M, C, K) -> RmlRelationExpression {

    override fun invoke(m: M, c1: C, k: K) =
        with(assign) {
            // functionResultPT comes from the extensions import and resolves against the builder
            // receiver. The last substitutePlaceholders2 slot is pinned to the true constant typed
            // B, so facts with any other flag value do not match.
            InputRelations.curFunction(m) * applicableContext(k) * functionResultPT(m, k, c1) * substitutePlaceholders2(
                k,
                c1,
                c2,
                some,
                _const(DfaConstants.trueValue.key, B::class),
            )
        }

}
