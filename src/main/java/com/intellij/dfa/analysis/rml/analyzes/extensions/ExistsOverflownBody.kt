package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType

internal class ExistsOverflownBody(private val builder: ExpressionBuilder, private val extension: ConditionsExtension, private val o: O) : Function3<N, C, P, RmlRelationExpression> {
   operator override fun invoke(n: N, c: C, p: P): RmlRelationExpression {
      // n, c and p appear in both calls so that times links ConditionsWithPlaceholders1 to
      // overflownDependentConditions1. o fills the first placeholder slot and builder.getSome()
      // fills the second.
      return builder.times(builder.invoke(extension.ConditionsWithPlaceholders1, o as RmlDomainType<*>, builder.getSome(), n as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>), builder.invoke(overflownDependentConditions1, n as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>));
   }
}
