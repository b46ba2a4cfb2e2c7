/*
 * Body of an existential over r2 that joins subtypeTC(r, r2) with field(f, r2).
 * RecordInstanceExists negates it to keep only records with no such r2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.subtypeTC
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class RecordFieldExists(private val assign: ExpressionBuilder, private val r: R, private val f: F) :
    (R) -> RmlRelationExpression {

    /**
     * r comes from the constructor, while r2 is bound by the quantifier.
     */
    override operator fun invoke(r2: R): RmlRelationExpression = with(assign) { subtypeTC(r, r2) * InputRelationsGlobal.field(f, r2) }
}
