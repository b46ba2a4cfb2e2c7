package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.unresolvedCall
import com.intellij.dfa.analysis.rml.analyzes.varPossibleValues
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Values of v assigned from call o: an unresolved call keeps the possible values
// of v or takes the call's argument values, a resolved one takes the call's points-to.
internal class CallsMayOutgoingPTFromCallExist constructor(
    private val unite: ExpressionBuilder,
    private val s: S,
    private val v: V,
    private val c: C,
    private val callsMayExtension: CallsMayExtension,
    private val k: K,
) : Function1<O, RmlRelationExpression> {

    /**
     * o is the call bound by the outer exist, so it never appears in the result. Only s, v, k and
     * c remain.
     */
    override fun invoke(o: O): RmlRelationExpression {
        return with(unite) {
            // unresolvedCall guards only the union of varPossibleValues and CallArgumentPT. callPT
            // is joined with assignmentFromCall directly, outside that guard.
            InputRelations.assignmentFromCall(s, v, o) * (unresolvedCall(some, o) * (varPossibleValues(v, c) +
                callsMayExtension.CallArgumentPT(s, k, o, some, c)) + callPT(o, k, c))
        }
    }
}
