/*
 * For a given source C, builds the product of a copyFields relation over some, v1, f and v2 with
 * three points-to conditions: v1 may point to c1, v2 may point to src, and field f of src may
 * point to c2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UniteCopiedFieldsExist(
    private val thisUnite: ExpressionBuilder,
    private val v1: V,
    private val f: F,
    private val v2: V,
    private val c1: C,
    private val c2: C
) : (C) -> RmlRelationExpression {


    override fun invoke(src: C): RmlRelationExpression {
        return with(thisUnite) {
            // Only src changes between calls; v1, f, v2, c1 and c2 are fixed when the object is
            // built.
            copyFields(
                some,
                v1,
                f,
                v2
            ) *
                    varMayPointsTo(v1, c1) *
                    varMayPointsTo(v2, src) *
                    fieldMayPointsTo(src, f, c2)
        }
    }
}
