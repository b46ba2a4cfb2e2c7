/*
 * Builds the relation expression over s, o, n and b as the + of two branches. The first binds m
 * with exist and combines InputRelations.callExpression(s, m, o) by * with the LeakedParameter
 * relation taken from the VarLeakAnalysis instance. The second combines unresolvedCall(s, o) by *
 * with the + of a negated InputRelations.externalCall(s, o) and an equality between b and a
 * constant.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class LeakCallRelation(private val analysis: VarLeakAnalysis) : Function5<ExpressionBuilder, S, O, N, B, RmlRelationExpression> {
  /**
   * Every DSL call runs with assign as receiver, and the stored analysis is what gives this
   * expression LeakedParameter, which is read from VarLeakAnalysis rather than InputRelations.
   */
  override fun invoke(assign: ExpressionBuilder, s: S, o: O, n: N, b: B): RmlRelationExpression {
    return with(assign) {
      // m is bound only inside exist and never becomes a column.
      exist { m: M -> (InputRelations.callExpression(s, m, o) * analysis.LeakedParameter(m, n, b)) } +
      // b compared with the constant "true" value of domain B
      (unresolvedCall(s, o) * (!InputRelations.externalCall(s, o) +
        RmlVariableComparisonExpr(b.argument, _const(DfaConstants.trueValue.key, B::class).argument, AttributeBinOp.EQ)))
    }
  }
}
