/*
 * Walks every IrEqualityKind and reports its inverted and flipped partners through the
 * two-argument consumer, and reports the kind itself to the one-argument consumer when it is a
 * master comparison.
 */
package com.intellij.dfa.analysis.rml.translator

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.ir.ast.IrEqualityKind
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2

fun processComparisonBasicRelations(
    consumer1: (relation: RmlRelation1<P>, comp: IrEqualityKind) -> Unit,
    consumer2: (relation: RmlRelation2<P, P>, comp: IrEqualityKind, invertedComp: IrEqualityKind) -> Unit
) {
    IrEqualityKind.entries.forEach { comp ->
        val invComp = comp.invert()
        consumer2(InputRelationsPredefined.invertedComparison, comp, invComp)

        val cfComp = comp.flip()
        consumer2(InputRelationsPredefined.flippedComparison, comp, cfComp)

        // Only master comparisons get the unary relation, so each kind produces two or three
        // consumer calls.
        if (comp.isMasterComparison()) {
            consumer1(InputRelationsPredefined.masterComparison, comp)
        }
    }
}
