/*
 * Builds, for ForAllFieldRule, the body of a forAll quantifier. For given v1, v2 and c, it returns
 * an implication. The premise joins equalityToConstNode(s, v1, c), load(some, v1, v2, f),
 * tempVariable(v1) and varMustPointsTo(v2, c1). The conclusion requires c's argument to equal c2's
 * argument. The quantifier supplies the three invoke arguments, while s, f, c1 and c2 stay fixed
 * from the constructor.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.equalityToConstNode
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.varMustPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Constructor order is (s, f, c1, c2), which differs from the order ForAllFieldRule receives them
 * in.
 */
internal class EqualityImplication(private val assign: ExpressionBuilder, private val s: S, private val f: F, private val c1: C, private val c2: C) :
    (V, V, C) -> RmlRelationExpression {

    override operator fun invoke(v1: V, v2: V, c: C): RmlRelationExpression {
        return assign.implies(
            with(assign) {
                (equalityToConstNode(s, v1, c)
                        * InputRelations.load(some, v1, v2, f)
                        * InputRelations.tempVariable(v1)
                        * varMustPointsTo(v2, c1))
            },

            RmlVariableComparisonExpr(c.argument, c2.argument, AttributeBinOp.EQ)
        )
    }
}
