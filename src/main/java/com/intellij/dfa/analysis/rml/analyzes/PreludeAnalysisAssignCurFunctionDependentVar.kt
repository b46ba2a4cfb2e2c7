/*
 * Builds, on an ExpressionBuilder, the product of curFunction(m), dependentVar(v, n) and
 * globalVar(v); unlike assignCurFunctionDependent, v comes from the caller and is not passed to
 * exist.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal fun ExpressionBuilder.assignCurFunctionDependentVar(m: M, v: V, n: N): RmlRelationExpression {
    // The parentheses group from left to right, so the curFunction and dependentVar product is
    // formed before globalVar(v) is applied to it.
    return ((InputRelations.curFunction(m) * dependentVar(v, n)) * InputRelationsGlobal.globalVar(v))
}
