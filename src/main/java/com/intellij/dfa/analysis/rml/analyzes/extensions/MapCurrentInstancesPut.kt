/*
 * Builds the relation for a map put that targets the current map instances, as a callable object
 * that takes the builder and the put's parameters.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class MapCurrentInstancesPut(private val owner: MapsMayExtension) : (ExpressionBuilder, S, K, C, C, C) -> RmlRelationExpression {
    override fun invoke(
        prefix: ExpressionBuilder,
        s: S,
        k: K,
        mapC: C,
        keyC: C,
        valueC: C,
    ): RmlRelationExpression = with(prefix) {
        // Conjoins five terms: reachability of s under k, the owner's current-instance relation
        // for mapC (with `some` as its second argument), invalidatedRecords for s and mapC, and
        // the possible values of keyC and of valueC. with(prefix) makes prefix the receiver, so
        // every operator and helper here is built through that builder.
        reached(s, k) *
                owner.CurMapInstances(mapC, some) *
                invalidatedRecords(s, mapC, some) *
                possibleValues(keyC) *
                possibleValues(valueC)
    }
}
