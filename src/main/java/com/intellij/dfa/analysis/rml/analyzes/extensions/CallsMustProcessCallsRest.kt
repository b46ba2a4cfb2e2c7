/*
 * Returns a function over statement, callee, placeholder and call. It yields the tuples where
 * callee m's modifiedGlobalsPT entry for v names placeholder ph, and ph substitutes to c at call
 * o.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.valueUsedNext
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * k is bound existentially, so only whether some k matches counts. c and v are fixed by the outer
 * call, and valueUsedNext(s, v) must also hold.
 */
fun ExpressionBuilder.callsMustProcessCallsRest(c: C, v: V): (S, M, C, O) -> RmlRelationExpression = {
    s,m,ph,o ->
    (exist { k: K ->
        InputRelations.callExpression(s,m,o) * modifiedGlobalsPT(m,k,v,ph)
    } * substitutePlaceholdersInsensitive(m, o, ph, c)) *
            valueUsedNext(s, v)
}
