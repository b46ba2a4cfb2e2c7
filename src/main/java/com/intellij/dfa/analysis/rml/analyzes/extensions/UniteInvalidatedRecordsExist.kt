/*
 * Given a B, builds a product with three factors: records for c1, a condition on b and f, and
 * fieldPossibleValues of f and c2. The records factor is a sum of invalidatedRecords over some, c1
 * and b and an exist over UniteUncontrolledFieldWritesExist for f and c1.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

class UniteInvalidatedRecordsExist(
    private val thisUnite: ExpressionBuilder,
    private val c1: C,
    private val f: F,
    private val c2: C
) : (B) -> RmlRelationExpression {


    override fun invoke(b: B): RmlRelationExpression {
        return with(thisUnite) {
            val records = invalidatedRecords(
                some,
                c1,
                b
            ) +
                    exist(UniteUncontrolledFieldWritesExist(thisUnite, f, c1))
            // b compared with the constant false
            val key = DfaConstants.falseValue.key
            // The constant is typed as B, so its argument can be compared with b's argument.
            val falseValue = _const(key, B::class)
            // The parentheses keep the comparison and !magicField(f) together as one alternative
            // inside the product; without them * would bind first.
            records * (
                    RmlVariableComparisonExpr(b.argument, falseValue.argument, AttributeBinOp.EQ) +
                            !magicField(f)
                    ) * fieldPossibleValues(f, c2)
        }
    }
}
