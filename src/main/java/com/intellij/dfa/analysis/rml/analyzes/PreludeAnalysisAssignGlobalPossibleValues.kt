/*
 * Returns the builder's globalPossibleValues(c) unchanged and adds no other factors, so c is the
 * only input that shapes the result.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal fun ExpressionBuilder.assignGlobalPossibleValues(c: C): RmlRelationExpression =
        globalPossibleValues(c)
