/*
 * Builds a relation expression in the free C value c from five inputs fixed at construction, for
 * use where a (C) -> RmlRelationExpression is expected.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class FieldsMayCalleeHeapAliasExist(private val unite: ExpressionBuilder, private val s: S, private val m: M, private val k1: K, private val ph1: C, private val c1: C) : (C) -> RmlRelationExpression {
    override fun invoke(c: C): RmlRelationExpression = unite.run {
        // c and k1 occur in both factors, which ties the two terms together.
        invoke(substitutePlaceholders, s, m, k1, ph1, c) * invoke(aliasingConsts, k1, c, c1)
    }
}
