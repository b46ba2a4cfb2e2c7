/*
 * Gives the per-candidate condition for InitRecordAssign. A type r2 qualifies when subtypeTC
 * relates r to r2 and mapRecord holds for r2, with r kept fixed while exist ranges over r2.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsGlobal
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.subtypeTC
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class InitRecordCandidate(private val builder: ExpressionBuilder, private val r: R) : (R) -> RmlRelationExpression {
    override fun invoke(r2: R): RmlRelationExpression = with(builder) {
        invoke(subtypeTC, r, r2) * invoke(InputRelationsGlobal.mapRecord, r2)
    }
}
