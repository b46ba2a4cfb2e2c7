/*
 * Builds the product of curFunction(m) and exist over dependentVarLambda(this, n, p), so the
 * lambda's V parameter goes to exist and is not fixed by the caller.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The builder itself is passed as this because dependentVarLambda is a plain function and not an
 * ExpressionBuilder extension.
 */
internal fun ExpressionBuilder.assignCurFunctionDependent(m: M, p: N, n: N): RmlRelationExpression =
        InputRelations.curFunction(m) * exist(dependentVarLambda(this, n, p))
