/*
 * Builds the initial PT rule as the union of two bodies: facts copied unchanged from incomingPT,
 * and facts whose incoming target is the unknown constant, widened to every c that
 * globalPossibleValues accepts.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.globalPossibleValues
import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Has no state, so one shared instance serves every call.
 */
object MapsMayPointsToInitial : Function5<
        ExpressionBuilder,
        S,
        K,
        V,
        C,
        RmlRelationExpression> {

    override fun invoke(
        assign: ExpressionBuilder,
        s: S,
        k: K,
        v: V,
        c: C
    ): RmlRelationExpression = with(assign) {
        // PT(s, k, v, c) :- incomingPT(s, k, v, c).
        val rule1: RmlRelationExpression = incomingPT(s, k, v, c)

        // PT(s, k, v, c) :-
        //   incomingPT(s, k, v, unknown) &&
        //   globalPossibleValues(c).
        val rule2: RmlRelationExpression = run {
            // For example, an incoming fact (s, k, v, unknown) yields (s, k, v, c) for each c that
            // globalPossibleValues accepts.
            incomingPT(s, k, v, unknownConst) * globalPossibleValues(c)
        }

        rule1 + rule2
    }
}
