/*
 * Supplies the loop's rule for reached. (s, k) holds when some prev already holds in reached for
 * the same k and InputRelations.unconditionalJump links prev to s.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

//#####################################################################################
// MAIN CYCLE

// s is reached in context k if some reached statement jumps unconditionally to it
object LoopReachedRule : Function3<ExpressionBuilder, S, K, RmlRelationExpression> {
    override fun invoke(builder: ExpressionBuilder, s: S, k: K): RmlRelationExpression {
        return with(builder) {
            // exist binds prev, so it does not appear in the result. Because k is shared by both
            // factors, reached spreads only along unconditional jumps and keeps k unchanged.
            exist { prev: S ->
                (reached(prev, k) * InputRelations.unconditionalJump(prev, s))
            }
        }

    }
}
