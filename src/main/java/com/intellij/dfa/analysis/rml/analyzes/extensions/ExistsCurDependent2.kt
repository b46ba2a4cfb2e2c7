/*
 * Builds a relation expression by handing an ExistsCurDependent2Body to unite.exist, so the body's
 * parameters are the ones exist supplies, while o, b and n stay fixed.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class ExistsCurDependent2(private val conditionsExtension: ConditionsExtension)
    : (ExpressionBuilder, O, B, N) -> RmlRelationExpression {

    override fun invoke(unite: ExpressionBuilder, o: O, b: B, n: N): RmlRelationExpression {
        // The body keeps n as its node field, separate from the n1 and n2 that exist supplies.
        return unite.exist(ExistsCurDependent2Body(unite, n, conditionsExtension, o, b))
    }
}
