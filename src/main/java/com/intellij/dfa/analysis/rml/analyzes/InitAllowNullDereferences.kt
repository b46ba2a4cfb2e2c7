/*
 * Builds a single equality between a value variable and the builder's unknown constant. It is a
 * stateless object that can be called as a function with a builder and a variable.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Requires c to be equal to the unknown constant.
 */
object InitAllowNullDereferences :
    (ExpressionBuilder, C) -> RmlRelationExpression {

    /**
     * A new comparison is built on every call from c.argument and the calling builder's
     * unknownConst.argument, so one object serves any builder.
     */
    override fun invoke(builder: ExpressionBuilder, c: C): RmlRelationExpression =
        RmlVariableComparisonExpr(c.argument, builder.unknownConst.argument, AttributeBinOp.EQ)
}
