/*
 * Builds the seed expression for reached over (s, k) by combining InputRelations.startStmt(some,
 * s) with Any(k) through *. InitStatementBlock assigns it before incomingPT.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

//#####################################################################################
// INITIALIZATION


//Initialize Reached (1)
object AssignReachedRule : Function3<ExpressionBuilder, S, K, RmlRelationExpression> {
    override fun invoke(builder: ExpressionBuilder, s: S, k: K): RmlRelationExpression {
        // some comes from the builder scope, not from a parameter. k appears only in Any(k), so
        // startStmt alone decides which s are seeded.
        return with(builder) { (InputRelations.startStmt(some, s) * Any(k)) }
    }
}
