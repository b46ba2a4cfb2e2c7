/*
 * Stateless function object that joins three terms with +, all built on the same O, N and C. Only
 * the variable term uses S and K, which it hands to PointsToVariableBody for the incomingPT
 * lookup.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** Values of a call argument: from a variable, a constant, or any possible value of an expression. */
internal object CallsMayUpdatePointsToUnite : (
        ExpressionBuilder,
        S, K,
        O, N, C
) -> RmlRelationExpression {

    override fun invoke(
        unite: ExpressionBuilder,
        s: S,
        k: K,
        o: O,
        n: N,
        c: C
    ): RmlRelationExpression {
        return with(unite) {
            // The V of the variable term is left open to exist; callExprArgument takes only o and
            // n, so c enters that term through the product with possibleValues(c).
            unite.exist(PointsToVariableBody(unite, o, n, s, k, c)) +
                InputRelations.callConstArgument(o, n, c) +
                InputRelations.callExprArgument(o, n) * possibleValues(c)
        }
    }
}
