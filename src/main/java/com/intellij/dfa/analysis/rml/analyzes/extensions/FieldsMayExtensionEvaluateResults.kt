package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder
import com.intellij.dfa.analysis.rml.rml.unknownConst

/**
 * Generates results of the fields may extension.
 */
object FieldsMayExtensionEvaluateResults :
    ((StatementBlockBuilder) -> Unit) {

    /**
     * ModifiedHeapPT keeps an exit-heap edge when f is unknown or magic. For other fields it drops
     * the edge only if c1.f may hold unknownConst, c1 has some edge under the unknown-field
     * constant, and c2 is a possible value or a placeholder also on the current input heap. The
     * exist over k0 and c0 requires c1.f to be on the incoming heap at s in any context, so fields
     * never seen entering s are not reported. FieldValueUsage drops a read when v may point to
     * unknownConst in k, even if v also points to known objects.
     */
    override fun invoke(program: StatementBlockBuilder) {
        // ModifiedHeapPT(m, k, c1, f, c2): outgoing heap at the exit statements of m,
        // kept for unknown or magic fields, or unless the field may also hold an unknown value
        program.assign(modifiedHeapPT) { m, k, c1, f, c2 ->
            exist { s: S ->
                InputRelations.exitStmt(m, s) * outgoingHeapPT(s, k, c1, f, c2) *
                    // the field of c1 is present on the heap at s
                    exist { k0: K -> exist { c0: C -> incomingHeapPT(s, k0, c1, f, c0) } } *
                    (
                        (InputRelationsPredefined.unknownField(f) + magicField(f)) +
                            not(
                                outgoingHeapPT(s, k, c1, f, unknownConst) *
                                    outgoingHeapPT(s, k, c1, const<F>(DfaConstants.unknownField), some) *
                                    (
                                        possibleValues(c2) +
                                            InputRelationsPredefined.placeholderValue(some, c2) * currentInputHeapPT(c1, f, c2)
                                    )
                            )
                    )
            }
        }

        // FieldValueUsage(m, k, c, o, f): values c of field f read from base o in the current function m
        program.assign(fieldValueUsage) { m, k, c, o, f ->
            InputRelations.curFunction(m) *
                    exist { s: S, v: V ->
                        InputRelations.fieldRead(s, v, f, o) *
                                exist { cObj: C ->
                                    // remove unknowns
                                    incomingPT(s, k, v, cObj) *
                                            not(incomingPT(s, k, v, unknownConst)) *
                                            incomingHeapPT(s, k, cObj, f, c)
                                }
                    }
        }
    }
}
