/*
 * Body of an existential over r that joins curRecordInstances(c1, r) with the negated existence of
 * a RecordFieldExists match for that r and f.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class RecordInstanceExists(private val assign: ExpressionBuilder, private val c1: C, private val f: F) :
    (R) -> RmlRelationExpression {

    override operator fun invoke(r: R): RmlRelationExpression {
        // A fresh RecordFieldExists is built per call, so the inner quantifier is tied to this
        // invocation's r.
        return with(assign) { curRecordInstances(c1, r) * !assign.exist(RecordFieldExists(assign, r, f)) }
    }
}
