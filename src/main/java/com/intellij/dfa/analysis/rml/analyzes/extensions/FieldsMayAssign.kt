/*
 * Builds one relation expression that uses FieldsMayIfBranch when owner.typeBasedFiltering holds
 * and FieldsMayElseBranch otherwise, handing both branches the same c, f and b.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class FieldsMayAssign(
    private val owner: FieldsMayExtension,
) : (ExpressionBuilder, C, F, B) -> RmlRelationExpression {
    /**
     * If wraps only the filtered body and Else adds the fallback, so a caller gets one combined
     * expression without testing typeBasedFiltering itself.
     */
    override fun invoke(builder: ExpressionBuilder, c: C, f: F, b: B): RmlRelationExpression =
        builder.Else(
            builder.If(
                owner.typeBasedFiltering, FieldsMayIfBranch(
                    c,
                    f,
                    b
                )
            ), FieldsMayElseBranch(
                c,
                f,
                b
            )
        )
}
