/*
 * Builds a sum, through builder.plus, of three relations on s and o: unknownCall, externalCall,
 * and a product of callExpression with recursiveCall.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object UnknownOrExternalCallRelation : (ExpressionBuilder, S, O) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, s: S, o: O): RmlRelationExpression {
    // The third term leaves the middle callExpression position and the first recursiveCall
    // position open with builder.some, so only o ties it to recursiveCall.
    return builder.plus(
      builder.plus(
        builder.invoke(InputRelations.unknownCall, s, o),
        builder.invoke(InputRelations.externalCall, s, o)
      ),
      builder.times(
        builder.invoke(InputRelations.callExpression, s, builder.some, o),
        builder.invoke(recursiveCall, builder.some, o)
      )
    )
  }

}
