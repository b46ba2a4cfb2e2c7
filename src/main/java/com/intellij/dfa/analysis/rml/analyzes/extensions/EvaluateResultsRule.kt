package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Both result branches are built on this builder and share the o bound here.
 */
internal class EvaluateResultsRule(val ext: ConditionsExtension): (ExpressionBuilder, M, O, B, N) -> RmlRelationExpression {
    // Only conditions with a known number are evaluated.
    override fun invoke(builder: ExpressionBuilder, m: M, o: O, b: B, n: N) = with(builder) {
        // The two exist branches are alternatives: either ConditionVarsAssign or
        // ResultConditionTimes may hold for o.
        InputRelations.curFunction(m) * ext.CurDependentCondition(o, b, n) * !(ext.UnknownConditionNum(n)) *
                (exist(ConditionVarsAssign(this, o)) + exist(ResultConditionTimes(this, o)))
    }
}
