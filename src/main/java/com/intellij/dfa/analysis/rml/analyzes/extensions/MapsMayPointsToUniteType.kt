/*
 * Type filter used under forAll: for every element and flag that mapGetType records at s for v, c
 * must pass typeFilterExact with those same arguments.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MapsMayPointsToUniteType(
    private val unite: ExpressionBuilder,

    private val s: S,
    private val v: V,

    private val c: C
) : Function2<R, B, RmlRelationExpression> {

    /**
     * The implication is true whenever mapGetType has no tuple for an element and flag, so a v
     * with no recorded types leaves c unfiltered.
     */
    override fun invoke(element: R, flag: B): RmlRelationExpression = with(unite) {
        (InputRelations.mapGetType(s, v, element, flag) implies typeFilterExact(c, element, flag))
    }

}
