/*
 * Adds taint tracking to the summary may-points-to analysis by modelling taint as heap edges
 * through TaintedField fields that point to the constant true or false. init narrows the heap and
 * map filters with sanitizeConst, adds recordHasField rows for tainted fields and seeds
 * CurSources. updatePointsTo adds true edges for sources and false edges for sanitized constants,
 * then copies tainted edges one step back through fields and map entries. updateConditions keeps
 * condition outcomes only for values in allSources, and filterBySummaries narrows allSources to
 * the CurSources constants that are summary values.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.analyzes.comparisonBool2
import com.intellij.dfa.analysis.rml.analyzes.conditionHolds
import com.intellij.dfa.analysis.rml.analyzes.conditionVar1
import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.statementWithCondition
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.extensions.SummaryMayExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.SummaryMayExtensionApi
import com.intellij.dfa.analysis.rml.analyzes.extensions.allRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.extensions.constantsHeapAccess
import com.intellij.dfa.analysis.rml.analyzes.extensions.fieldMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.extensions.heapPTFilter
import com.intellij.dfa.analysis.rml.analyzes.extensions.magicField
import com.intellij.dfa.analysis.rml.analyzes.extensions.mapPTFilter
import com.intellij.dfa.analysis.rml.analyzes.extensions.outgoingHeapPT
import com.intellij.dfa.analysis.rml.analyzes.extensions.outgoingMapPT
import com.intellij.dfa.analysis.rml.analyzes.extensions.recordHasField
import com.intellij.dfa.analysis.rml.analyzes.extensions.summaryValue
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.unknownConst
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar
import com.intellij.dfa.analysis.rml.rml.dsl.lang.Any
import kotlin.reflect.KClass

/**
 * Summary relation of source constants that init and updateConditions read and filterBySummaries
 * rebuilds.
 */
val allSources = RmlRelation1<C>("AllSources")

/**
 * A constant listed here loses its matching filter entries in init and gets a false tainted edge
 * in updatePointsTo.
 */
val sanitizeConst: RmlRelation3<S, F, C> = RmlRelation3("SanitizeConst")

class TaintMayPointsToExtension : SummaryMayExtensionApi(), DfaAnalysisExtension {

    override val baseAnalysis: KClass<SummaryMayExtension> = SummaryMayExtension::class

    // Option read from AnalysisOptions that gates the constant-heap-access rule in updatePointsTo.
    private val propagateTaintToFields: RmlBooleanVar = option(AnalysisOptions.propagateTaintToFields)

    override val input by Declarations {
        +TaintDfaPredefinedInputRelations.TaintedField
        +TaintDfaInputRelations.Source
        +TaintDfaInputRelations.Sanitize
        +sanitizeConst
        +constantsHeapAccess
    }

    override val summary by Declarations {
        +allSources
    }

    // Working set of source constants: init assigns it, updatePointsTo unites into it, and
    // filterBySummaries copies its summary-valued part into allSources.
    private val CurSources = RmlRelation1<C>("CurSources")

    override val temp by Declarations {
        +CurSources
    }

    override val loopRelations by Declarations {
        +CurSources
    }

    override val init by Program {

        // A heap edge (s, c1, f, c2) survives only if sanitizeConst has no row for the same s, f
        // and c1. Because the true-edge rule requires heapPTFilter, a sanitized constant cannot
        // get a true edge.
        assign(heapPTFilter) { s, c1, f, c2 ->
            heapPTFilter(s, c1, f, c2) * !sanitizeConst(s, f, c1)
        }
        // For map edges, any field in a sanitizeConst row at s is enough to drop c1.
        assign(mapPTFilter) { s, c1, c2 ->
            mapPTFilter(s, c1, c2) * !sanitizeConst(s, some, c1)
        }

        // Adds a recordHasField row with a constFalse third column for each TaintedField and each
        // constant that has a record instance in either allRecordInstances or curRecordInstances.
        unite(recordHasField) { c, tainted, b ->
            ((allRecordInstances(c, some) + curRecordInstances(c, some)) * TaintDfaPredefinedInputRelations.TaintedField(
                tainted
            )) * constFalse(b)
        }

        // Seeds CurSources from earlier summaries, from every Source constant at any statement and
        // field, and from each constant a Sanitize variable may point to. For example, Sanitize(s,
        // f, v) with varMayPointsTo(v, c) puts c in CurSources.
        assign(CurSources) { c ->
            allSources(c) + TaintDfaInputRelations.Source(some, some, c) +
                    exist { v: V ->
                        TaintDfaInputRelations.Sanitize(some, some, v) * varMayPointsTo(v, c)
                    }
        }
    }

    override val updatePointsTo by Program {
        // At a reached s with Source(s, tainted, c1), c1's tainted field points to true, but only
        // where heapPTFilter still allows the edge. Any(k) leaves the context unconstrained.
        unite(outgoingHeapPT) { s, k, c1, tainted, c2 ->
            (reached(s, k) * TaintDfaPredefinedInputRelations.TaintedField(tainted)) *
                    (c2 equals const<C>(true)) *
                    TaintDfaInputRelations.Source(s, tainted, c1) *
                    Any(k) *
                    heapPTFilter(s, c1, tainted, c2)
        }
        // A sanitizeConst row instead points c1's tainted field to false, in every context where s
        // is reached, without consulting heapPTFilter.
        unite(outgoingHeapPT) { s, k, c1, tainted, c2 ->
            (reached(s, k) * TaintDfaPredefinedInputRelations.TaintedField(tainted)) *
                    (c2 equals const<C>(false)) *
                    sanitizeConst(s, tainted, c1) *
                    Any(k)
        }
        // Storing through a TaintedField into v makes every incoming points-to target of v a
        // current source.
        unite(CurSources) { c ->
            exist { s: S, v: V, f: F ->
                InputRelations.storeVar(s, v, f, some) * TaintDfaPredefinedInputRelations.TaintedField(f) * incomingPT(
                    s,
                    some,
                    v,
                    c
                )
            }
        }

        // Copies taint one heap step back, unless c1's f may point to unknownConst or f is a magic
        // field. For example, c1.f -> c together with c.tainted -> true yields c1.tainted -> true.
        unite(outgoingHeapPT) { s, k, c1, tainted, c2 ->
            reached(s, k) * TaintDfaPredefinedInputRelations.TaintedField(tainted) *
                    exist { c: C, f: F ->
                        outgoingHeapPT(s, k, c1, f, c) *
                                outgoingHeapPT(s, k, c1, f, c) *
                                outgoingHeapPT(s, k, c, tainted, c2) *
                                !fieldMayPointsTo(c1, f, unknownConst) * !magicField(f)
                    }
        }
        // Optionally taints values read through constant heap accesses of tainted objects
        If(propagateTaintToFields) {
            // Here f is any field of a constant heap access, not necessarily tainted. If c is a
            // source, sanitized, or an incoming target of a variable stored through any field, the
            // edge c.f -> c is added, so the read yields c itself.
            unite(outgoingHeapPT) { s, k, c, f, c2 ->
                reached(s, k) * constantsHeapAccess(s, c, f) * !magicField(f) *
                        (allSources(c) + CurSources(c) + sanitizeConst(
                            some,
                            some,
                            c
                        ) + exist { v: V, tainted: F ->
                            incomingPT(s, k, v, c) * InputRelations.storeVar(some, v, tainted, some)
                        }) *
                        (c equals c2)
            }
        }
        // Does the same through map entries: if c1 maps some key cKey to c, and c has a tainted
        // edge to c2, then c1 gets that edge.
        unite(outgoingHeapPT) { s, k, c1, tainted, c2 ->
            reached(s, k) * TaintDfaPredefinedInputRelations.TaintedField(tainted) *
                    exist { c: C, cKey: C ->
                        outgoingMapPT(s, k, c1, cKey, c) * outgoingMapPT(s, k, c1, cKey, c) * outgoingHeapPT(
                            s,
                            k,
                            c,
                            tainted,
                            c2
                        )
                    }
        }
    }

    // Rows come from conditionVar1 on o, v's outgoing points-to set at (s, k), and comparisonBool2
    // over c1, c2, p, b and b2. allSources(c1) is applied before c1 is projected out.
    override val updateConditions by Program {
        // A condition outcome is recorded only when the compared value of the variable is in
        // allSources.
        unite(conditionHolds) { s: S, k: K, o: O, b: B ->
            statementWithCondition(s, o) *
                    exist { p: P ->
                        exist { c1: C ->
                            exist { v: V, b2: B, c2: C ->
                                (conditionVar1(o, b2, v, c2, p) * outgoingPT(s, k, v, c1)) * comparisonBool2(
                                    c1,
                                    c2,
                                    p,
                                    b,
                                    b2
                                )
                            } * allSources(c1)
                        }
                    }
        }
    }

    override val updateSummaryValue by Program {
        // Source constants count as summary values, so once init puts them in CurSources,
        // filterBySummaries keeps them.
        unite(summaryValue) { c ->
            TaintDfaInputRelations.Source(some, some, c)
        }
    }

    override val filterBySummaries by Program {
        // assign replaces allSources with this intersection. For example, a constant added by the
        // storeVar rule stays only if summaryValue holds for it.
        assign(allSources) { c ->
            CurSources(c) * summaryValue(c)
        }
    }
}
