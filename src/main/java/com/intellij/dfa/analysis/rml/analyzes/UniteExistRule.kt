/*
 * Builds an expression for (s, k) that holds when some prev is reached in k and passes
 * curContextFilter(k). That prev must also satisfy conditionHolds with some (o, b), and
 * InputRelations.conditionalJump must lead from prev to s with that same (o, b).
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object UniteExistRule : Function3<ExpressionBuilder, S, K, RmlRelationExpression> {
    override fun invoke(builder: ExpressionBuilder, s: S, k: K): RmlRelationExpression {
        return with(builder) {
            // o and b are shared by conditionHolds and conditionalJump. A conditional jump from
            // prev therefore counts only if its (o, b) pair holds for prev in k.
            exist { prev: S, o: O, b: B ->
                reached(prev, k) * curContextFilter(k) *
                        conditionHolds(prev, k, o, b) * InputRelations.conditionalJump(prev, s, o, b)
            }
        }

    }
}
