/*
 * Builds the expression that DisableSemiNaiveUnion hands to builder.disableSemiNaive from the n, c
 * and p captured in its constructor. invoke nests two times calls: the inner one pairs
 * NonOrderedDependentConditions1 with a negated cumulative relation, and the outer one adds a
 * negated orderedDependentConditions1 term.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType

internal class DisableSemiNaiveUnionBody(
   private val builder: ExpressionBuilder, private val extension: ConditionsExtension, private val n: N, private val c: C, private val p: P
) : Function0<RmlRelationExpression> {
   /**
    * Each of the three calls receives the same captured n, c and p in the same leading positions,
    * so times joins them on those values.
    */
   operator override fun invoke(): RmlRelationExpression {
      // NonOrderedDependentConditions1 is multiplied by two negations:
      // NonOrderedDependentConditionsCumulative1, and orderedDependentConditions1 with
      // builder.getSome() in its fourth slot instead of a bound N.
      return builder.times(
         builder.times(
            builder.invoke(extension.NonOrderedDependentConditions1, n as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>),
            builder.not(
               builder.invoke(
                  extension.NonOrderedDependentConditionsCumulative1, n as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>
               )
            )
         ),
         builder.not(
            builder.invoke(
               orderedDependentConditions1, n as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>, builder.getSome()
            )
         )
      );
   }
}
