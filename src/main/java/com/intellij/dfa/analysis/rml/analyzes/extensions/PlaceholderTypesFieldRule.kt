/*
 * Forms the heap-field alternative used by PlaceholderTypesVarRule: a relation over one F, with m,
 * c, r and z fixed by the constructor.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class PlaceholderTypesFieldRule(private val builder: ExpressionBuilder,
                                         private val m: M,
                                         private val c: C,
                                         private val r: R,
                                         private val z: B) : Function1<F, RmlRelationExpression> {
  override fun invoke(f: F): RmlRelationExpression {
    return with(builder) {
      // f is the only free variable, and it is shared by the inputHeapPT term and the fieldType
      // term. c is the same c that the caller matched with placeholderValue, and r and z pass the
      // caller's type values through to fieldType.
      inputHeapPT(m, some, f, c) * InputRelationsGlobal.fieldType(f, r, z)
    }
  }
}
