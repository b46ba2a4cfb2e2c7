/*
 * Returns a two-argument closure, which assignParameterType passes to exist. For a given v and r,
 * it builds the product of curFunction(m), parameter(n, v), parameterType(v, r, false) and
 * not(primitiveType(r)). The v links the parameter relation to parameterType, and r links
 * parameterType to the primitive-type check.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

internal fun parameterTypeLambda(builder: ExpressionBuilder, m: M, n: N): (V, R) -> RmlRelationExpression {
    // Each call builds a new expression from the captured builder, m and n; only v and r change
    // between calls.
    return { v: V, r: R ->
        with(builder) {
            // the third component of the parameter type is the boolean constant false
            ((InputRelations.curFunction(m) * InputRelations.parameter(n, v))
                    * InputRelations.parameterType(v, r, const<B>(false))) *
                    not(InputRelationsPredefined.primitiveType(r))
        }
    }
}
