/*
 * Builds, for one constant c, flag b and type r1, a relation over r2. It holds where c reaches r2
 * through curRecordInstances or curConstants, or through some constantsWithAnySubtype type r3 that
 * r2 lies below in subtypeTC. It also needs b to be equivalent to subtypeTC(r2, r1).
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.curConstants
import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.subtypeTC
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Captures the builder and the fixed arguments once, so the instance can be passed on as a plain
 * function of r2.
 */
internal class FinishEquivalence(private val assign: ExpressionBuilder,
                                 private val c: C,
                                 private val b: B,
                                 private val r1: R,
) : (R) -> RmlRelationExpression {
    /**
     * The third branch is masked by the negated UniversalType test: when r2 is the universal type,
     * only curRecordInstances or curConstants can satisfy the left factor.
     */
    override fun invoke(r2: R): RmlRelationExpression =
        assign.times(
            assign.plus(
                assign.plus(
                    assign.invoke(curRecordInstances, c, r2),
                    assign.invoke(curConstants, c, r2),
                ),
                assign.times(
                    assign.not(assign.invoke(InputRelationsPredefined.UniversalType, r2)),
                    assign.exist { r3: R -> assign.times(
                        assign.invoke(constantsWithAnySubtype, c, r3),
                        assign.invoke(subtypeTC, r2, r3)
                    )},
                )
            ),
            assign.equivalent(b, assign.invoke(subtypeTC, r2, r1))
        )
}
