/*
 * Defines the store-side heap rule as a function object whose result is the outgoingHeapPT
 * relation over the given s, k, c1, f and c2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/*
    Storing the load into the heap
 */
object FieldsMayStoreHeapRule : (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {
  /**
   * Unlike the load and callee rules, this adds no reached check or field-type filter, and passes
   * every argument through unchanged.
   */
  override fun invoke(u: ExpressionBuilder, s: S, k: K, c1: C, f: F, c2: C) = with(u) {
    //write (c1,f) -> c2
    outgoingHeapPT(s, k, c1, f, c2)
  }

}
