/*
 * Defines, as one builder block, the condition relations used by the may-points-to analysis.
 * nullablePointer is marked for incremental evaluation. notNullCheckCondition is derived from
 * comparisons of a variable with the null-pointer constant. conditionHolds, conditionVar1 and
 * conditionVar2 are then built from the constant and variable comparison inputs, each restricted
 * by masterComparison on the comparison kind p. conditionVar1 reads notNullCheckCondition, which
 * is assigned earlier in the same block. unknownCondition collects conditions that hold under one
 * comparison kind but fail under its inverted kind.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

object MayPointsToAnalysisConditions {
    /**
     * conditionHolds joins the constant and variable comparison forms with +, while conditionVar1
     * keeps only the constant form and removes any o that is a null check. For unknownCondition,
     * the same operands v and c (or v1 and v2) must compare true under p1 and not under p2, where
     * p2 is the inverted kind of p1, so that neither branch of o can be decided.
     */
    val block: StatementBlockBuilder.() -> Unit = {
        incrementalize(nullablePointer) { }

        notNullCheckCondition.let { relation ->
            assign(relation) { o: O, v: V ->
                InputRelations.comparisonWithConstCondition(o, some, v, const<C>(DfaConstants.nullPointer), some)
            }
        }

        unite(conditionHolds) { o: O, b: B, v: V, p: P ->
            InputRelations.comparisonWithConstCondition(o, b, v, some, p) * InputRelationsPredefined.masterComparison(p) +
                    InputRelations.comparisonWithVarCondition(o, b, v, some, p) * InputRelationsPredefined.masterComparison(p)
        }

        assign(conditionVar1) { o: O, b: B, v: V, c: C, p: P ->
            InputRelations.comparisonWithConstCondition(o, b, v, c, p) *
                    InputRelationsPredefined.masterComparison(p) *
                    !notNullCheckCondition(o, some)
        }

        assign(conditionVar2) { o: O, b: B, v1: V, v2: V, p: P ->
            InputRelations.comparisonWithVarCondition(o, b, v1, v2, p) *
                    InputRelationsPredefined.masterComparison(p)
        }

        unite(unknownCondition) { o: O ->
            // X == const
            exist { v: V, c: C, p1: P, p2: P ->
                InputRelations.comparisonWithConstCondition(o, some, v, c, p1) *
                        !InputRelations.comparisonWithConstCondition(o, some, v, c, p2) *
                        InputRelationsPredefined.invertedComparison(p1, p2)
            } +
                    // X == Y
                    exist { v1: V, v2: V, p1: P, p2: P ->
                        InputRelations.comparisonWithVarCondition(o, some, v1, v2, p1) *
                                !InputRelations.comparisonWithVarCondition(o, some, v1, v2, p2) *
                                InputRelationsPredefined.invertedComparison(p1, p2)
                    }
        }
    }
}
