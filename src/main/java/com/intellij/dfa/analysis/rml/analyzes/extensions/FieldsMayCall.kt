/*
 * Builds the relation for a call statement s: s must be a call expression on m and o, ph must
 * point to c1 in the input, and FieldsMayForAll must hold for every k. The constructor fixes s,
 * c1, c2 and f, and invoke binds m, o and ph.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class FieldsMayCall(
    private val builder: ExpressionBuilder,
    private val s: S,
    private val c1: C,
    private val c2: C,
    private val f: F,
) : (M, O, C) -> RmlRelationExpression {
    /**
     * A must points-to fact leaves c2 free through Any, while a may-only fact limits c2 to
     * notInitializedConstant; FieldsMayForAll receives the same c2, so both parts restrict one
     * variable.
     */
    override fun invoke(m: M, o: O, ph: C): RmlRelationExpression = builder.times(
        builder.times(
            builder.invoke(InputRelations.callExpression, s, m, o),
            builder.plus(
                builder.times(
                    builder.invoke(inputMustPointsTo, m, o, ph, c1),
                    builder.invoke(Any, c2)
                ),
                builder.times(
                    builder.invoke(inputMayPointsTo, m, o, ph, c1),
                    builder.invoke(InputRelationsPredefined.notInitializedConstant, c2)
                ),
            )
        ),
        builder.forAll(FieldsMayForAll(builder, m, ph, f, c2))
    )
}
