package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// mapC \in newMap r /\ recordTypeIs(Map, r)

// arrayRecordIs(r)
//    =>  MapsMayPointsToIf
// otherwise
//    =>  valueC == null_pointer
internal class NewMapRecordBranch(
    private val unite: ExpressionBuilder,
    private val s: S,
    private val mapC: C,
    private val owner: MapsMayExtension,
    private val valueC: C,
) : (R) -> RmlRelationExpression {
    /**
     * Evaluated once for each candidate r; r must be the record created for mapC at s and have the
     * Map type before the value clause applies.
     */
    override fun invoke(r: R): RmlRelationExpression = with(unite) {
        // The If/Else splits on ArrayRecordTC(r): array records delegate to MapsMayPointsToIf,
        // and every other Map record fixes valueC to null_pointer.
        InputRelations.newRecordInstanceCreation(s, mapC, r) *                                            // mapC \in newMap r
                owner.MapRecordTC(r) *                                                                      // recordTypeIs(Map, r)
                (If(owner.ArrayRecordTC(r), MapsMayPointsToIf(valueC)) Else NullPointerValueComparison(valueC))  // arrayRecordIs(r) => ... else => null_pointer
    }
}
