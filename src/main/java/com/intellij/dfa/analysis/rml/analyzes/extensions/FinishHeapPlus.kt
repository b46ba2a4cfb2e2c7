/*
 * Builds the extended heap relation for a triple (c1, f, c2). It keeps every tuple of
 * currentInputHeapPT. It also adds each possible value c2 of f when c1.f overflows, or when c1.f
 * is a recursive placeholder with input heap access.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Holds the FieldsMustExtension whose OverflownHeapPT, RecursivePlaceholders and InputHeapAccess
 * relations decide which tuples are added.
 */
internal class FinishHeapPlus(private val extension: FieldsMustExtension) : (ExpressionBuilder, C, F, C) -> RmlRelationExpression {
    override fun invoke(assign: ExpressionBuilder, c1: C, f: F, c2: C): RmlRelationExpression =
        assign.plus(
            assign.invoke(currentInputHeapPT, c1, f, c2),
            assign.times(
                with(assign) {
                    // This group reads only c1 and f, so once it holds, fieldPossibleValues alone
                    // decides which c2 values join.
                    plus(
                        invoke(extension.OverflownHeapPT, c1, f),
                        times(
                            invoke(extension.RecursivePlaceholders, c1, f),
                            invoke(extension.InputHeapAccess, some, c1, f),
                        )
                    )
                },
                assign.invoke(fieldPossibleValues, f, c2)
            )
        )
}
