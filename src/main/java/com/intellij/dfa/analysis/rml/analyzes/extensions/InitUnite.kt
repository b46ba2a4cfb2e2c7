/*
 * Seeds a relation over s, k, c1, f and c2 from statements s that satisfy startStmt and from
 * heapPTStart edges c1 through f to c2, while Any(k) places no condition on k, so each edge is
 * paired with every k.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object InitUnite : (ExpressionBuilder, S, K, C, F, C) -> RmlRelationExpression {
    override fun invoke(p: ExpressionBuilder, s: S, k: K, c1: C, f: F, c2: C): RmlRelationExpression = with(p) {
        InputRelations.startStmt(getSome(), s) * heapPTStart(c1, f, c2) * Any(k)
    }

}
