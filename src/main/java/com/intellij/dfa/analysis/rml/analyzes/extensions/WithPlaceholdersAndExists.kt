package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType

internal class WithPlaceholdersAndExists(private val extension: ConditionsExtension) : Function4<ExpressionBuilder, N, C, P, RmlRelationExpression> {
   operator override fun invoke(builder: ExpressionBuilder, n: N, c: C, p: P): RmlRelationExpression {
      // Adds two terms for the same n, c and p: ConditionsWithPlaceholders1 with builder.getSome()
      // in both leading slots, and an existential over WithPlaceholdersExistsBody.
      return builder.plus(builder.invoke(extension.ConditionsWithPlaceholders1, builder.getSome(), builder.getSome(), n as RmlDomainType<*>, c as RmlDomainType<*>, p as RmlDomainType<*>), builder.exist(WithPlaceholdersExistsBody(builder, n, c, p)));
   }
}
