/*
 * Returns NonOrderedDependentConditions1 of the ConditionsExtension applied to n, c and p as they
 * are, with no negation, order, sum or existential around it. Each argument is cast to
 * RmlDomainType<*>, so a value that is not one throws ClassCastException here.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType

internal class NonOrderedOnly(private val extension: ConditionsExtension) : Function4<ExpressionBuilder, N, C, P, RmlRelationExpression> {
   operator override fun invoke(builder: ExpressionBuilder, n: N, c: C, p: P): RmlRelationExpression {
      return builder.invoke(extension.NonOrderedDependentConditions1, n as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>);
   }
}
