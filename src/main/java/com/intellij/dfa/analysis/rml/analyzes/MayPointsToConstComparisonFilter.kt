/*
 * Builds a filter relation for a statement s whose incoming edge comes from a statement with a
 * condition comparing v against constant c under kind p. The edge counts either when it is a
 * conditional jump into s on outcome b, or when the predecessor is an assert.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object MayPointsToConstComparisonFilter {
    operator fun invoke(builder: ExpressionBuilder, s: S, v: V, c: C, p: P): RmlRelationExpression = with(builder) {
        // prev, o and b are bound existentially, so each match only needs one predecessor; an
        // assert at prev contributes only its true outcome b.
        exist { prev: S, o: O, b: B ->
            jump(prev, s) * statementWithCondition(prev, o) * InputRelations.comparisonWithConstCondition(o, b, v, c, p) *
                    (InputRelations.conditionalJump(some, s, o, b) +
                            InputRelations.assert(prev, o) * constTrue(b))
        }
    }
}
