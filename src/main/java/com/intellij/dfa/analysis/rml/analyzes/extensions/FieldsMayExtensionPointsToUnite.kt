/*
 * Builds the points-to relation for field f of record constant c at statement s in context k. It
 * covers records invalidated at s and fields that an uncontrolled field statement writes through a
 * variable whose incoming points-to at s is c. Either way, f must be a field of c under b and must
 * be invalidated. cInput comes from f's filtered possible values and the heap filter.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** Points-to update for fields of invalidated records or fields written by uncontrolled statements. */
object FieldsMayExtensionPointsToUnite : (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {

    override fun invoke(builder: ExpressionBuilder, s: S, k: K, c: C, f: F, cInput: C): RmlRelationExpression {
        return with(builder) {
            // Unlike the new-record case, cInput is never the not-initialized or unknown constant.
            // b must agree between invalidatedRecords and recordHasField, while the
            // uncontrolled-statement branch leaves b bound only by recordHasField.
            reached(s, k) * exist<B> { b ->
                (invalidatedRecords(s, c, b) + exist<V> { v ->
                    InputRelations.uncontrolledFieldStmt(s, v, f) * incomingPT(s, k, v, c)
                }) * recordHasField(c, f, b) * invalidatedField(f) * heapPTFilter(s, c, f, cInput) *
                        fieldPossibleValuesFiltered(f, cInput)
            }
        }
    }
}
