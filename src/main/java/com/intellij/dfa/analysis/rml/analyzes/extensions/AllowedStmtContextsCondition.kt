package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.conditionHolds
import com.intellij.dfa.analysis.rml.analyzes.curContextFilter
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * The loop step of LoopBody: a reached statement s is allowed in a context k the subset conditions
 * keep when it starts the function, or when an allowed statement jumps to it, unconditionally or on
 * an outcome its condition may take in k.
 */
internal class AllowedStmtContextsCondition(private val extension: ConditionsExtension) : (ExpressionBuilder, S, K) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, s: S, k: K): RmlRelationExpression = with(builder) {
        reached(s, k) * curContextFilter(k) * (
            InputRelations.startStmt(some, s) +
                exist { prev: S ->
                    extension.AllowedStmtContexts(prev, k) * (
                        InputRelations.unconditionalJump(prev, s) +
                            exist { o: O, b: B -> InputRelations.conditionalJump(prev, s, o, b) * conditionHolds(prev, k, o, b) })
                })
    }
}
