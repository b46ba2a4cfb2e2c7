/*
 * Wraps parameterTypeLambda(this, m, n) in exist, so the lambda's V and R parameters go to exist
 * and are not supplied by callers; callers fix only m and n.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal fun ExpressionBuilder.assignParameterType(m: M, n: N): RmlRelationExpression {
    return exist(parameterTypeLambda(this, m, n))
}
