/*
 * Builds curFunction on m, joined by builder.times with an existential over S whose body comes
 * from UnresolvedCallTransitiveLambda and is unresolvedCallTransitive on that S.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object CurFunctionUnresolvedRelation : (ExpressionBuilder, M) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, m: M): RmlRelationExpression {
    // The S is bound inside the exist, so m is the only free variable of the result.
    return builder.times(
      builder.invoke(InputRelations.curFunction, m),
      builder.exist(
        UnresolvedCallTransitiveLambda(
          builder
        )
      )
    )
  }

}
