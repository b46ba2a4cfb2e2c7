package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.varMustPointsTo
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The receiver arrives as the first parameter, so assign(mapPTFilter, MapsMayAssignRule) takes it
 * as an extension-function value.
 */
internal object MapsMayAssignRule : (ExpressionBuilder, S, C, C) -> RmlRelationExpression {
  override fun invoke(builder: ExpressionBuilder, statement: S, mapContext: C, keyContext: C): RmlRelationExpression {
    // Both operands of times are negated, so the rule holds only when neither existential matches
    // this statement and key context.
    return with(builder) {
      ///> When we set some value to the map, we don't know
      ///> that the key exists in it.
      exist(
        MapCallUnite(
          builder,
          statement,
          mapContext,
          keyContext
        )
      ).not().times(
        /// Check if some variable definitely points to the map
        exist { mapVariable: V ->
          /// When we set some value to that map, we definitely know
          /// that the key exists in it
          InputRelations.mapSetConst(statement, mapVariable, keyContext, some).plus(
            exist(
              VariableMapSetUnite(
                builder,
                statement,
                mapVariable,
                keyContext
              )
            )
          ).plus(
            InputRelations.copy(statement, mapVariable, some, some)
          ).times(
            varMustPointsTo(mapVariable, mapContext)
          )
        }.not()
      )
    }
  }
}
