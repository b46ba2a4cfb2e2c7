/*
 * Gives, for each call site, the condition that the variable is an argument of that call and that
 * the call is made at the statement. ValueUsedRelation passes an instance to builder.exist, so the
 * call site is the quantified parameter.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class CallSiteValueUsed(private val builder: ExpressionBuilder, private val v: V, private val stmt: S) :
    (O) -> RmlRelationExpression {

    // The variable is passed as an argument to a call made at the statement.
    override fun invoke(callSite: O): RmlRelationExpression {
        return with(builder) {
            InputRelations.callVarArgument(callSite, builder.some, v) *
                    InputRelations.callExpression(stmt, builder.some, callSite)
        }
    }
}
