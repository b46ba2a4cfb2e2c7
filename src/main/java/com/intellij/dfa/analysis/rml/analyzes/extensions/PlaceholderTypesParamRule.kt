/*
 * Forms the dependent-parameter alternative used by PlaceholderTypesVarRule: a relation over one
 * N, named p, with m, n, v, r and z fixed by the constructor.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.dependentParameter
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class PlaceholderTypesParamRule(private val builder: ExpressionBuilder,
                                         private val m: M,
                                         private val n: N,
                                         private val v: V,
                                         private val r: R,
                                         private val z: B) : Function1<N, RmlRelationExpression> {
  override fun invoke(p: N): RmlRelationExpression =
    with(builder) {
      // The chain runs from dependentParameter(m, p, n) through parameter(p, v) to
      // parameterType(v, r, z). p is bound by the caller's exist, while v is the caller's own v,
      // so the parameter found must resolve to that same v. p and n share type N, so swapping them
      // would still compile.
      dependentParameter(m, p, n) * InputRelations.parameter(p, v) * InputRelations.parameterType(v, r, z)
    }
}
