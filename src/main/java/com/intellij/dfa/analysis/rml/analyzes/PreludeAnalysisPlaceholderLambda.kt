/*
 * Returns a closure that assignStartStatement passes to exist. The caller fixes v and c, and for
 * each N the closure builds the product of dependentVar(v, n) and placeholderValue(n, c), so n
 * ties the two together.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal fun placeholderLambda(builder: ExpressionBuilder, v: V, c: C): (N) -> RmlRelationExpression {
    return { n: N ->
        with(builder) { (dependentVar(v, n) * InputRelationsPredefined.placeholderValue(n, c)) }
    }
}
