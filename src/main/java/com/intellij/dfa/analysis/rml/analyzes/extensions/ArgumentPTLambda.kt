package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// exist statement s within current and called context k1 and k2, for which ArgumentPT holds with n and c
internal class ArgumentPTLambda(
    private val builder: ExpressionBuilder, private val k1: K, private val m2: M, private val k2: K,
    private val extension: CallsMayExtension, private val n: N, private val c: C
) : (S) -> RmlRelationExpression {
    override fun invoke(s: S) =
        with(builder) {
            // ArgumentPT comes from the supplied extension, so its meaning follows that instance;
            // k2 appears only in callContext, linking the argument fact to the called context.
            callContext(s, k1, m2, k2) * extension.ArgumentPT(s, k1, m2, n, c)
        }
}
