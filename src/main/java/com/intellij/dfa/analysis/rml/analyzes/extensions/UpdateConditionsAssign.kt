/*
 * Builds a relation for an O by combining, with plus, exist over UpdateConditionsVarCondition and
 * exist over UpdateConditionsVarPair, both bound to the same builder and O.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object UpdateConditionsAssign : (ExpressionBuilder, O) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, o: O): RmlRelationExpression {
        return with(builder) {
            exist(UpdateConditionsVarCondition(builder, o)) + exist(UpdateConditionsVarPair(builder, o))
        }
    }
}
