/*
 * Fills a statement block with four assignments in sequence: record instances, constants, then two
 * heap points-to relations limited to the current function and filtered by summaryValue.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

object FilterBySummariesBlock : (StatementBlockBuilder) -> Unit {
    override fun invoke(p: StatementBlockBuilder): Unit = with(p) {
        assign(allRecordInstances)                  { c, r -> curRecordInstances(c, r) }
        assign(allConstants, FieldsMayExtensionFilterBySummariesCurConstants)
        // Keeps edges only from summary c1, and also links c1 through f to non-summary record
        // instances c2 once any modifiedHeapPT edge from c1 through f exists.
        assign(modifiedHeapPT)                      { m, k, c1, f, c2 ->
            InputRelations.curFunction(m) * summaryValue(c1) * (
                    modifiedHeapPT(m, k, c1, f, c2) +
                    exist { c: C -> modifiedHeapPT(m, k, c1, f, c) } * curRecordInstances(c2, getSome()) * !summaryValue(c2)
            )
        }
        // An input edge passes if its target c2 is a summary value or f is a magicField.
        assign(filteredInputHeapPT)                 { m, c1, f, c2 -> InputRelations.curFunction(m) * inputHeapPT(m, c1, f, c2) * (summaryValue(c2) + magicField(f)) }
    }
}
