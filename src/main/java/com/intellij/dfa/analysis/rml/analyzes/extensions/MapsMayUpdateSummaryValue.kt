/*
 * Adds one rule that grows summaryValue. Within the current function, a context c3 becomes a
 * summary value when some map context c1 that is already a summary value holds c3. It can hold c3
 * through currentInputMapPT in either of the last two positions, through modifiedMapPT, or through
 * the mapKeys field of outgoingHeapPT at an exit statement. In the DSL, "*" joins conditions, "+"
 * gives alternatives and "!" negates.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

// Marks as summary values the contexts held by maps whose own context is already a summary value.
internal object MapsMayUpdateSummaryValue : (StatementBlockBuilder) -> Unit {
    /**
     * Each run of the rule adds tuples only through unite, so summaryValue never shrinks.
     */
    override fun invoke(program: StatementBlockBuilder) {
        // m and c1 are bound existentially. In the last two alternatives, a tuple is dropped when
        // the matching tuple with unknownConst as the held context also holds.
        program.unite(summaryValue) { c3: C ->
            exist { m: M, c1: C ->
                InputRelations.curFunction(m) * summaryValue(c1) * (
                        currentInputMapPT(c1, c3, some) +
                                currentInputMapPT(c1, some, c3) +
                                exist { c2: C ->
                                    summaryValue(c2) * modifiedMapPT(m, some, c1, c2, c3) * !modifiedMapPT(m, some, c1, c2, unknownConst)
                                } +
                                exist { s: S ->
                                    InputRelations.exitStmt(m, s) *
                                            outgoingHeapPT(
                                                s, some, c1, const<F>(DfaConstants.mapKeys), c3
                                            ) *
                                            !outgoingHeapPT(
                                                s, some, c1, const<F>(DfaConstants.mapKeys), unknownConst
                                            )
                                }
                        )
            }
        }
    }
}
