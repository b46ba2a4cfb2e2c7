/*
 * Produces the body of an exist over an S and a placeholder C. The result requires
 * placeholderValue for n and ph, a pair found through WithPlaceholdersPair, and that c differs
 * from DfaConstants.notAValue. The fields n, c and p are fixed by the caller, while s and ph are
 * the values exist binds.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class WithPlaceholdersExistsBody(private val builder: ExpressionBuilder,
                                 private val n: N,
                                 private val c: C,
                                 private val p: P)
    : (S, C) -> RmlRelationExpression {
  override fun invoke(s: S, ph: C): RmlRelationExpression {
    return with(builder) {
      // s and ph flow on into WithPlaceholdersPair together with the fixed c and p, so the inner
      // exist sees the same bound values as this body.
      builder(InputRelationsPredefined.placeholderValue, n, ph) *
          builder.exist(WithPlaceholdersPair(builder, c, p, s, ph)) *
          // c must not be the "not a value" constant
          builder.not(RmlVariableComparisonExpr(c.argument,
              builder._const(DfaConstants.notAValue.key, C::class).argument,
              AttributeBinOp.EQ))
    }
  }
}
