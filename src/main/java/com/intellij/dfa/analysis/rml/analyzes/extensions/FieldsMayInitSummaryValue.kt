/*
 * Adds to summaryValue each placeholder value c that the current function's modifiedHeapPT holds
 * in its third position, unless some c0 linked to c by currentInputHeapPT has a modifiedHeapPT
 * entry under the unknown-field constant.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

/**
 * The negated exist reuses the same m, so only entries recorded for the current function can
 * exclude a value.
 */
internal val FieldsMayInitSummaryValue: StatementBlockBuilder.() -> Unit = {
    unite(summaryValue) { c: C ->
        exist { m: M ->
            InputRelations.curFunction(m) *
                    modifiedHeapPT(m, some, c, some, some) *
                    InputRelationsPredefined.placeholderValue(
                        some,
                        c
                    ) *
                    !exist { c0: C -> currentInputHeapPT(c0, some, c) * modifiedHeapPT(m, some, c0, _const(DfaConstants.unknownField.key, F::class), some) }
        }
    }
}
