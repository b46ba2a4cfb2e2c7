/*
 * Builds, for a V value v, returnVarStmt(s, v, some) * incomingPT(s, k, v, c), with s, k and c
 * fixed. FunctionStatementLambda wraps it in exist to quantify v.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal class ReturnVarLambda(
    private val builder: ExpressionBuilder, private val s: S, private val k: K, private val c: C
) : (V) -> RmlRelationExpression {
    /**
     * v is the only link between the two factors: it must be the variable in returnVarStmt at s
     * and also the variable in incomingPT at s under k.
     */
    override fun invoke(v: V) =
        with(builder) {
            (InputRelations.returnVarStmt(s, v, some) * incomingPT(s, k, v, c))
        }
}
