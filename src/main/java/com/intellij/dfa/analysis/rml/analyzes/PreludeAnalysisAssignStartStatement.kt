/*
 * Builds a relation over s, v and c as a sum of three branches. The first is a start statement
 * with exist over placeholderLambda(this, v, c). The second is a start statement whose v is in
 * analysis.OverflownDependentVar, together with varPossibleValues(v, c). The third is either a
 * declarator of v without dependentVar(v, some) or a start statement's tempVariable, each paired
 * with notInitializedConstant(c).
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal fun ExpressionBuilder.assignStartStatement(analysis: PreludeAnalysis, s: S, v: V, c: C): RmlRelationExpression {
    return (
            (
                    (
                            InputRelations.startStmt(some, s) * exist(placeholderLambda(this, v, c))
                            )
                            + ((InputRelations.startStmt(some, s) * analysis.OverflownDependentVar(v)) * varPossibleValues(v, c))
                    )
                    +
                    (
                            (InputRelations.declarator(s, v) * not(dependentVar(v, some))
                                    + (InputRelations.startStmt(some, s) * InputRelations.tempVariable(v)))
                                    * InputRelationsPredefined.notInitializedConstant(c)
                            )
            )
}
