/*
 * Builds the condition that FieldsMayCall requires for every k, with m, ph, f and c2 taken from
 * that caller. When k is a binaryExpansion over the aliasingContext and falseValue constants and
 * functionReachableExit holds for m and k, modifiedHeapPT must show a write to f on ph, or else
 * only a write through unknownField.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class FieldsMayForAll(
    private val builder: ExpressionBuilder,
    private val m: M,
    private val ph: C,
    private val f: F,
    private val c2: C,
) : (K) -> RmlRelationExpression {
    /**
     * A k that fails the left side of implies satisfies it trivially. A direct write counts only
     * if f is not a mapKeysField; an unknownField write counts only with no direct write to f and
     * f not magicField, and then limits c2 to notInitializedConstant.
     */
    override fun invoke(k: K): RmlRelationExpression = builder.implies(
        builder.times(
            builder(
                binaryExpansion,
                k,
                builder._const(DfaConstants.aliasingContext.key, N::class),
                builder._const(DfaConstants.falseValue.key, B::class)
            ),
            builder.invoke(functionReachableExit, m, k)
        ),
        builder.plus(
            builder.times(
                builder.invoke(modifiedHeapPT, m, k, ph, f, builder.some),
                builder.not(builder.invoke(InputRelationsPredefined.mapKeysField, f))
            ),
            builder.times(
                builder.times(
                    builder.times(
                        builder.invoke(modifiedHeapPT, m, k, ph, builder._const(DfaConstants.unknownField.key, F::class), builder.some),
                        builder.not(builder.invoke(modifiedHeapPT, m, k, ph, f, builder.some))),
                    builder.not(builder.invoke(magicField, f)),
                ),
                builder.invoke(InputRelationsPredefined.notInitializedConstant, c2)
            )
        )
    )
}
