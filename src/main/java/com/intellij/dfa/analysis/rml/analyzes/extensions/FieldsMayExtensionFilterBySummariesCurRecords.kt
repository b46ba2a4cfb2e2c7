/*
 * Builds a relation of the instances c of record r, taken from curRecordInstances, that also hold
 * for summaryValue. Its function type matches the constants filter, so the two can be used
 * interchangeably.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Instances c of a record r, restricted to summary values.
 */
object FieldsMayExtensionFilterBySummariesCurRecords :
        (ExpressionBuilder, C, R) -> RmlRelationExpression {

    /**
     * The expression is built inside the caller's builder, with c and r passed straight through.
     */
    override fun invoke(expr: ExpressionBuilder, c: C, r: R): RmlRelationExpression =
            with(expr) {
                // c links the two relations, so an instance with no summaryValue entry drops out.
                curRecordInstances(c, r) * summaryValue(c)
            }
}
