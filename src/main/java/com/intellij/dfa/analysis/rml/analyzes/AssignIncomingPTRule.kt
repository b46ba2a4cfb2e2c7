/*
 * Builds the seed expression for incomingPT over (s, k, v, c): startVarValues(s, v, c) combined by
 * * with Any(k), which is InitStatementBlock's second assignment.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

//Initialize incomingPT (2)
object AssignIncomingPTRule : Function5<ExpressionBuilder, S, K, V, C, RmlRelationExpression> {
    override fun invoke(builder: ExpressionBuilder, s: S, k: K, v: V, c: C): RmlRelationExpression {
        // k occurs only in Any(k), so startVarValues alone picks which (s, v, c) triples are
        // seeded.
        return with(builder) { (Any(k) * startVarValues(s, v, c)) }
    }
}
