/*
 * Passed to exist by CallsMayUpdatePointsToUnite, it takes a V and multiplies the callVarArgument
 * term for the captured call site and N with incomingPT for that same V at the captured S, K and
 * C.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/** A variable passed as call argument, joined with the incoming points-to of that variable. */
internal class PointsToVariableBody(
    private val builder: ExpressionBuilder,
    private val callSite: O,
    private val node: N,
    private val statement: S,
    private val context3: K,
    private val context2: C
) : (V) -> RmlRelationExpression {

    override fun invoke(v: V): RmlRelationExpression {
        return with(builder) {
            // v is the only value both factors share: callSite and node appear only in
            // callVarArgument, and statement, context3 and context2 only in incomingPT, so v is
            // what connects them.
            InputRelations.callVarArgument(callSite, node, v) *
                incomingPT(statement, context3, v, context2)
        }
    }
}
