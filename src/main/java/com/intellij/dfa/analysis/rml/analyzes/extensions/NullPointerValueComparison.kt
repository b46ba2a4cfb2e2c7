/*
 * Builds the constraint that valueC equals the null-pointer constant. It is a function of the
 * builder, so NewMapRecordBranch can use it as its Else branch.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// valueC == null_pointer
internal class NullPointerValueComparison(
    private val valueC: C
) : (ExpressionBuilder) -> RmlRelationExpression {
    override fun invoke(eb: ExpressionBuilder): RmlRelationExpression = with(eb) {
        val attr: Attribute = DfaConstants.nullPointer
        // _const turns the null-pointer attribute key into a C-typed constant. Its argument is
        // compared for equality with valueC's argument, and no other conjunct is added.
        val other = _const(attr.key, C::class)
        RmlVariableComparisonExpr(valueC.argument, other.argument, AttributeBinOp.EQ)
    }
}
