/*
 * Holds an ExpressionBuilder and an M value as private constructor state, plus an optional
 * M.Companion and N.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.dependentParameter
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * n and node both default to null, so callers may construct this with only assign and m. All four
 * values stay private to the instance.
 */
internal class CallsMayInitAliasedPredicate(
    private val assign: ExpressionBuilder,
    private val m: M, private val n: M.Companion? = null, private val node: N? = null
)
