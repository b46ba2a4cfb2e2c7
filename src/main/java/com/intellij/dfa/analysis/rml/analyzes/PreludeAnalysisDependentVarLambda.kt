/*
 * Returns a closure over builder, n and p that, for a given V, builds the product of
 * dependentVar(v, n) and parameter(p, v); assignCurFunctionDependent passes it to exist.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal fun dependentVarLambda(builder: ExpressionBuilder, n: N, p: N): (V) -> RmlRelationExpression {
    return { v: V ->
        with(builder) { dependentVar(v, n) * InputRelations.parameter(p, v) }
    }
}
