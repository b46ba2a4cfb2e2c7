/*
 * Computes, per condition o, whether it is locally always true or always false from reached states
 * and per-state condition outcomes. When the suppression option is set, it then drops conditions
 * that appear in the constant-condition input. The filtering reassignments read the outputs'
 * earlier values, so they must run after the first two assignments.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecificationBase
import com.intellij.dfa.analysis.rml.rml.dsl.Program

class ConstantConditionLocalAnalysis : DfaAnalysisSpecificationBase() {
    private val suppressConstExprConditions = option(AnalysisOptions.suppressConstantExpressionConditions)

    override val input by Declarations {
        +reached
        +conditionHolds
        +InputRelations.constantCondition
    }

    override val output by Declarations {
        +alwaysTrueLocalCondition
        +alwaysFalseLocalCondition
    }

    override val program by Program {
        // A condition counts only if some reached s, k sees it true and no s, k at all sees it
        // false, so being true at one reached point and false at an unreached one yields nothing.
        assign(alwaysTrueLocalCondition) { o ->
            exist { s: S, k: K ->
                reached(s, k) * conditionHolds(s, k, o, const<B>(true))
            } * not(conditionHolds(some, some, o, const<B>(false)))
        }

        // This rule mirrors the one above with true and false swapped, so a condition seen both
        // ways lands in neither output.
        assign(alwaysFalseLocalCondition) { o ->
            exist { s: S, k: K ->
                reached(s, k) * conditionHolds(s, k, o, const<B>(false))
            } * not(conditionHolds(some, some, o, const<B>(true)))
        }

        If (suppressConstExprConditions) {
            // Any constantCondition entry for o removes it, whatever that entry's second argument
            // is.
            assign(alwaysFalseLocalCondition) { o ->
                alwaysFalseLocalCondition(o) * not(InputRelations.constantCondition(o, some))
            }

            assign(alwaysTrueLocalCondition) { o ->
                alwaysTrueLocalCondition(o) * not(InputRelations.constantCondition(o, some))
            }
        }
    }
}
