/*
 * Selects records r such that r creates mapC at s, is a Map record, and is not an array record.
 * The result is a function of r so that it can be passed to exist.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// mapC \in newMap r /\ recordTypeIs(Map, r) /\ !arrayRecordIs(r)
internal class NotArrayRecordBranch(
    private val unite: ExpressionBuilder,
    private val s: S,
    private val mapC: C,
    private val owner: MapsMayExtension,
) : (R) -> RmlRelationExpression {
    /**
     * The ! on ArrayRecordTC makes this the complement of the array case in NewMapRecordBranch's
     * If/Else. As a result, MapKeysFieldPut, which quantifies over this branch, matches only
     * non-array Map records.
     */
    override fun invoke(r: R): RmlRelationExpression = with(unite) {
        InputRelations.newRecordInstanceCreation(s, mapC, r) *                                            // mapC \in newMap r
                owner.MapRecordTC(r) *                                                                      // recordTypeIs(Map, r)
                !owner.ArrayRecordTC(r)
    }
}
