/*
 * Builds the relation for a statement s that is in store with v and f and is not a
 * notKillingStoreStmt for them, then ties c1 and c2 to the points-to facts of v the way
 * FieldsMayCall ties them to input points-to facts. The constructor fixes s, f, c1 and c2, and
 * invoke binds v.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.varMustPointsToOrNull
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class FieldsMayStore(
    private val builder: ExpressionBuilder,
    private val s: S,
    private val f: F,
    private val c1: C,
    private val c2: C,
) : (V) -> RmlRelationExpression {
    /**
     * A must-points-to-or-null fact leaves c2 free via Any; when v only may point to c1, c2 is
     * limited to notInitializedConstant values.
     */
    override fun invoke(v: V): RmlRelationExpression = builder.times(
        builder.times(
            builder.invoke(store, s, v, f),
            builder.not(builder.invoke(InputRelations.notKillingStoreStmt, s, v, f))
        ),
        builder.plus(
            builder.times(
                builder.invoke(varMustPointsToOrNull, v, c1),
                builder.invoke(Any, c2)
            ),
            builder.times(
                builder.invoke(varMayPointsTo, v, c1),
                builder.invoke(InputRelationsPredefined.notInitializedConstant, c2)
            )
        )
    )
}
