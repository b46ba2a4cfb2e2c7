/*
 * Builds a relation linking a variable v to the values c it can hold after it is assigned from a
 * call o at some statement s. For an unresolved call, c comes from any possible value or from what
 * the call's arguments point to. For a resolved call, the callee's result placeholders are
 * substituted at the call site. If the callee has no result summary, c comes from any possible
 * value instead.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.unresolvedCall
import com.intellij.dfa.analysis.rml.analyzes.valueUsedNext
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

/**
 * Here * requires both sides and + accepts either. Only the resolved branch also requires
 * valueUsedNext(s, v). For example, if callee m has no functionResultPT tuple, the negated term
 * holds and c ranges over possibleValues.
 */
val callsMustProcessCalls: ExpressionBuilder.(V, C) -> RmlRelationExpression = { v, c ->
    exist { s: S, o: O ->
        InputRelations.assignmentFromCall(s, v, o) * (
                unresolvedCall(some, o) * (possibleValues(c) + argumentMayPointsTo(o, some, c))
                        +
                        exist { m: M, ph: C ->
                            InputRelations.callExpression(some, m, o) * (
                                    (functionResultPT(m, some, ph) * substitutePlaceholdersInsensitive(m, o, ph, c)
                                            +
                                            functionResultPT(m, some, some).not() * possibleValues(c)

                                            )
                                    ) * valueUsedNext(s,v)
                        }
                )
    }
}
