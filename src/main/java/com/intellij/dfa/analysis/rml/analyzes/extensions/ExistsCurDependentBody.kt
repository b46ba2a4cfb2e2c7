package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType

internal class ExistsCurDependentBody(private val builder: ExpressionBuilder, private val n: N, private val extension: ConditionsExtension, private val o: O, private val b: B) : Function3<N, C, P, RmlRelationExpression> {
   operator override fun invoke(n1: N, c: C, p: P): RmlRelationExpression {
      // The bound n is the last argument of curDependentCondition1. The existential n1 is shared
      // with ConditionsWithPlaceholders1. Swapping n and n1 would link the two relations on the
      // wrong variable.
      return builder.times(builder.invoke(curDependentCondition1, n1 as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>, n as RmlDomainType<*>), builder.invoke(extension.ConditionsWithPlaceholders1, o as RmlDomainType<*>, b as RmlDomainType<*>, n1 as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>));
   }
}
