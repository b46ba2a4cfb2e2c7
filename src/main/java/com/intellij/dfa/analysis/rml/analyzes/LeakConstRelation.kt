/*
 * Builds the relation over s, c and b from an exist over o and n. Inside it,
 * InputRelations.callConstArgument(o, n, c) is combined by * with the CallArgumentLeak relation of
 * the VarLeakAnalysis instance.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class LeakConstRelation(private val analysis: VarLeakAnalysis) : Function4<ExpressionBuilder, S, C, B, RmlRelationExpression> {
  override fun invoke(assign: ExpressionBuilder, s: S, c: C, b: B): RmlRelationExpression {
    return with(assign) {
      // o and n appear only inside exist, so s, c and b are the only parameters left in the
      // result, and c links the call argument to the leak.
      exist { o: O, n: N -> InputRelations.callConstArgument(o, n, c) * analysis.CallArgumentLeak(s, o, n, b)}
    }
  }
}
