/*
 * Builds the product of Any(v) and possibleValues(c), with v used only through Any.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal fun ExpressionBuilder.assignPossibleValuesOfVar(v: V, c: C): RmlRelationExpression {
    // Any here is the imported dsl.lang Any and not kotlin.Any, because the explicit import
    // shadows the default one.
    return Any(v) * possibleValues(c)
}
