/*
 * Builds the innermost term of the condition-holds chain for three bound values o1, o2 and o3,
 * using the values captured by ConditionHoldsVariableLambda. The product ties
 * orderedDependentConditions2 to two nested exist terms and ends with an If/Else choice between an
 * equality branch and an inequality branch.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.binaryExpansion
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * y and x both have type V, so the compiler would not catch them swapped; callers must pass y
 * before x.
 */
internal class ConditionHoldsNodeLambda(
    private val builder: ExpressionBuilder,
    private val point: P,
    private val h1: K,
    private val expr: S,
    private val y: V,
    private val x: V,
    private val havePlaceholder: B,
    private val case: B
) : (N, N, N) -> RmlRelationExpression {
    override fun invoke(o1: N, o2: N, o3: N): RmlRelationExpression {
        return with(builder) {
            // o2 pairs with x and o3 pairs with y in the nested lambdas, in the same order as in
            // orderedDependentConditions2, while o1 only feeds binaryExpansion with h1 and a
            // constant true; that test picks EqualityIfBranch or InequalityElseBranch, and both
            // branches get the same havePlaceholder and case.
            builder(orderedDependentConditions2, o2, o3, point, o1) *
                    builder.exist(ConditionHoldsVariable2Lambda(builder, expr, h1, y, o3)) *
                    builder.exist(ConditionHoldsVariable1Lambda(builder, expr, h1, x, o2)) *
                    builder.Else(
                        builder.If(
                            builder.invoke(binaryExpansion, h1, o1, builder.const<B>(true)),
                            EqualityIfBranch(havePlaceholder, case)
                        ),
                        InequalityElseBranch(havePlaceholder, case)
                    )
        }
    }
}
