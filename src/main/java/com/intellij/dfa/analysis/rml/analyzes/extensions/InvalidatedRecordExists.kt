/*
 * Supplies the body of an existential over b, used negated by NotStoredFieldRule. It joins
 * invalidatedRecords(s, c1, b), recordHasField(c1, f, b) and notInitializedConstant(c2).
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class InvalidatedRecordExists(private val assign: ExpressionBuilder, private val s: S, private val c1: C, private val f: F, private val c2: C) :
    (B) -> RmlRelationExpression {

    /**
     * c2 enters only through notInitializedConstant and does not depend on b, so when c2 fails
     * that relation, the body cannot hold for any b.
     */
    override operator fun invoke(b: B): RmlRelationExpression {
        return with(assign) {
            (invalidatedRecords(s, c1, b)
                    * recordHasField(c1, f, b)
                    * InputRelationsPredefined.notInitializedConstant(c2))
        }
    }
}
