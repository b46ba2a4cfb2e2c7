/*
 * Builds the body that InitProgramBlock assigns to jumpsCnt: for a given m and n, it combines
 * curFunction applied to m with a check that n equals the tuple count of jump.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.L
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.jump
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object InitJumpsCntRelation : Function3<ExpressionBuilder, M, L, RmlRelationExpression> {
    override fun invoke(assign: ExpressionBuilder, m: M, n: L): RmlRelationExpression {
        // n must equal the number of tuples in the jump relation
        val jumpsCount = assign._numOfTuples(jump, L::class)
        // The count and n are compared through their argument properties with AttributeBinOp.EQ,
        // and times joins that comparison with the curFunction term built for m.
        return assign.times(
            assign.invoke(InputRelations.curFunction, m),
            RmlVariableComparisonExpr(n.argument, jumpsCount.argument, AttributeBinOp.EQ)
        )
    }
}
