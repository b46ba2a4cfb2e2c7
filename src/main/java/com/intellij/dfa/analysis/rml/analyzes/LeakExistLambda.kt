/*
 * Builds the body of the exist that LeakAssignLambda opens. For the bound variable, it joins the
 * parameter relation on n and that variable, using `*`, with the analysis's LeakedVar for the same
 * variable and b.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class LeakExistLambda(private val assign: ExpressionBuilder,
                               private val n: N,
                               private val analysis: VarLeakAnalysis,
                               private val b: B) :
    (V) -> RmlRelationExpression {

    override fun invoke(variable: V): RmlRelationExpression {
        return with(assign) {
            // with(assign) brings the builder's scope into effect for the `*` between the two
            // relations. Passing the same variable to both ties them to one bound value.
            InputRelations.parameter(n, variable) * analysis.LeakedVar(variable, b)
        }
    }
}
