/*
 * Gives, for a method, the condition that the statement calls it and that dependentGlobalVar links
 * it to the variable. Because it implements (M) -> RmlRelationExpression, ValueUsedRelation can
 * hand it to builder.exist, which quantifies over the method.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class MethodValueUsed(
    private val builder: ExpressionBuilder,
    private val stmt: S,
    private val variable: V
) : (M) -> RmlRelationExpression {

    // The statement calls a method that depends on the global variable.
    override fun invoke(m: M): RmlRelationExpression {
        return with(builder) {
            // The method fills the second slot of callExpression here, while CallSiteValueUsed
            // puts the call site in the third slot.
            InputRelations.callExpression(stmt, m, builder.some) *
                    dependentGlobalVar(m, variable, builder.some)
        }
    }
}
