/*
 * Builds the relation expression that DisableSemiNaiveOrdered hands to builder.disableSemiNaive.
 * The constructor stores the builder, the ConditionsExtension and n1, c, p, n2, and invoke
 * composes them with times, plus, not and order. The n1-c-p part is NonOrderedDependentConditions1
 * times the negation of NonOrderedDependentConditionsCumulative1, and order then takes that
 * product together with n2, DfaSettings.numOfContextVars and three relations.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.DfaSettings
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation

/**
 * Holds no state besides the captured arguments, so each invoke makes the same builder calls with
 * the same inputs.
 */
internal class DisableSemiNaiveOrderedBody(
   private val builder: ExpressionBuilder,
   private val extension: ConditionsExtension,
   private val n1: N,
   private val c: C,
   private val p: P,
   private val n2: N
) : Function0<RmlRelationExpression> {
   /**
    * Only the order term uses aliasingContext and NonOrderedDependentConditionsCumulative2; the
    * spread of arrayOf passes the three relations as separate vararg elements after
    * numOfContextVars, not as one array argument.
    */
   operator override fun invoke(): RmlRelationExpression {
      // curDependentCondition1 is called twice with identical arguments. It is added to the
      // ordered part, then the sum is multiplied by its negation. Both calls must change together,
      // or the negation stops cancelling the added term.
      return builder.times(
         builder.plus(
            builder.order(
               builder.times(
                  builder.invoke(extension.NonOrderedDependentConditions1, n1 as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>),
                  builder.not(builder.invoke(extension.NonOrderedDependentConditionsCumulative1, n1 as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>))
               ),
               n2 as RmlDomainType<*>,
               DfaSettings.numOfContextVars,
               *arrayOf<RmlRelation>(
                  InputRelationsPredefined.aliasingContext,
                  extension.NonOrderedDependentConditionsCumulative1,
                  extension.NonOrderedDependentConditionsCumulative2
               )
            ),
            builder.invoke(
               curDependentCondition1, n1 as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>, n2 as RmlDomainType<*>
            )
         ),
         builder.not(
            builder.invoke(
               curDependentCondition1, n1 as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>, n2 as RmlDomainType<*>
            )
         )
      );
   }
}
