package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Conditions of a statement that are constant, not-null checks or unsupported, for any context.
val unitedCondition: ExpressionBuilder.(S, K, O, B) -> RmlRelationExpression  = { s, k, o, b ->
  statementWithCondition(s, o) * (InputRelations.constantCondition(o, b) + notNullCheckCondition(o, b) + InputRelations.unsupportedCondition(o)) * Any(k)
}
