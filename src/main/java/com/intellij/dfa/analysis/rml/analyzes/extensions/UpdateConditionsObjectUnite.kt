/*
 * For a condition object o, builds an exist over UpdateConditionsStatement, so the result holds
 * for o when some binding of that body's variables satisfies it.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

object UpdateConditionsObjectUnite : (ExpressionBuilder, O) -> RmlRelationExpression {
    override fun invoke(builder: ExpressionBuilder, o: O): RmlRelationExpression {
        return builder.exist(
            UpdateConditionsStatement(builder, o)
        )
    }
}
