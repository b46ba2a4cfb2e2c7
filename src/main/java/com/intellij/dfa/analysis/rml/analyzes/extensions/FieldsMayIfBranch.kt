package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curConstants
import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Relation body used when owner.typeBasedFiltering holds; FieldsMayAssign pairs it with
 * FieldsMayElseBranch.
 */
internal class FieldsMayIfBranch(
    private val c: C,
    private val f: F,
    private val b: B,
) : (ExpressionBuilder) -> RmlRelationExpression {
    /**
     * The union has three sources. The first is FieldsMayStartHeapEdgeExist. The second is a
     * placeholder c with a heap points-to entry on c and f. The third is
     * FieldsMayValueTypeDeclaresFieldExist or FieldsMayPlaceholderTypeDeclaresFieldExist, with c a
     * record instance, a constant or a placeholder value.
     */
    override fun invoke(builder: ExpressionBuilder): RmlRelationExpression =
        builder.plus(
            builder.plus(
                builder.exist(FieldsMayStartHeapEdgeExist(builder, c, f)),
                builder.times(
                    builder.invoke(InputRelationsPredefined.placeholderValue, builder.some, c),
                    builder.invoke(currentInputHeapPT, c, f, builder.some)
                )
            ),
            builder.times(
                builder.plus(
                    builder.exist(FieldsMayValueTypeDeclaresFieldExist(builder, f, c)),
                    builder.exist(FieldsMayPlaceholderTypeDeclaresFieldExist(builder, f, c))
                ),
                builder.plus(
                    builder.plus(
                        builder.invoke(curRecordInstances, c, builder.some),
                        builder.invoke(curConstants, c, builder.some)
                    ),
                    builder.invoke(InputRelationsPredefined.placeholderValue, builder.some, c),
                )
            )
        ).let { part ->
            // b is the false constant, or f is not the magic field
            val condition = builder.plus(
                RmlVariableComparisonExpr(b.argument, builder._const(DfaConstants.falseValue.key, B::class).argument, AttributeBinOp.EQ),
                builder.not(builder.invoke(magicField, f))
            )

            // The unknownField disjunct sits outside condition, so a placeholder c with an unknown
            // f is kept even when b is not false and f is the magic field.
            builder.plus(
                builder.times(
                    part,
                    condition
                ),
                builder.times(
                    builder.invoke(InputRelationsPredefined.placeholderValue, builder.some, c),
                    builder.invoke(InputRelationsPredefined.unknownField, f))
            )
        }
}
