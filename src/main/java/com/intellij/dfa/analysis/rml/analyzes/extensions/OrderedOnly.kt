package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType

/**
 * This is an object because it reads orderedDependentConditions1 directly and needs no
 * ConditionsExtension. n1 and n2 keep their argument order.
 */
internal object OrderedOnly : Function5<ExpressionBuilder, N, C, P, N, RmlRelationExpression> {
   operator override fun invoke(builder: ExpressionBuilder, n1: N, c: C, p: P, n2: N): RmlRelationExpression {
      return builder.invoke(orderedDependentConditions1, n1 as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>, n2 as RmlDomainType<*>);
   }
}
