/*
 * Builds the implication that forAll in CallsMayCallPTExist checks for each return type r and flag
 * z, with m and c fixed by the constructor.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// The result value must exactly match the function's declared return type.
internal class CallsMayCallPTReturnTypeForAll(
  private val assign: ExpressionBuilder,
  private val m: M,
  private val c: C
)
: (R, B) -> RmlRelationExpression {

  override fun invoke(r: R, z: B): RmlRelationExpression {
    return with(assign) {
      // When m has no functionReturnType row for r and z, the implication holds, so c is
      // restricted only by the return types m actually declares.
      InputRelationsGlobal.functionReturnType(m, r, z) implies typeFilterExact(c, r, z)
    }
  }
}
