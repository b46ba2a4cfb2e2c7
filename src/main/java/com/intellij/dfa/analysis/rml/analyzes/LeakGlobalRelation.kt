/*
 * Builds the relation over s, v and b as the + of two terms. The exist term follows the same
 * pattern as the constant case, with callVarArgument replacing callConstArgument.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class LeakGlobalRelation(private val analysis: VarLeakAnalysis) : Function4<ExpressionBuilder, S, V, B, RmlRelationExpression> {
  override fun invoke(assign: ExpressionBuilder, s: S, v: V, b: B): RmlRelationExpression {
    // The first term never constrains b except through Any(b), while the exist term gets b only
    // from CallArgumentLeak.
    return with(assign) {
      (unresolvedCallTransitive(s) * InputRelationsGlobal.globalVar(v) * Any(b)) +
      exist { o: O, n: N -> InputRelations.callVarArgument(o, n, v) * analysis.CallArgumentLeak(s, o, n, b) }
    }
  }
}
