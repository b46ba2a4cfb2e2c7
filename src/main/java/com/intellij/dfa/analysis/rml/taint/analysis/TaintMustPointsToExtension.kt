/*
 * Extends the fields must-points-to analysis with taint handling. It reads the taint sources,
 * sinks, sanitizers, tainted fields and assignments, outputs sanitizeConst, and keeps
 * TaintHeapAccess as a temporary relation. The init program turns sink and sanitize arguments into
 * field accesses. evalConstantsHeapAccess then finds sanitized constants, spreads tainted-field
 * access from holder constants to the constants they reach, copies that back into
 * constantsHeapAccess, and adds fieldMayPointsTo edges for source constants. evalPlaceholderTypes
 * lets source constants stand for any subtype in their record instances.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.analyzes.assigned
import com.intellij.dfa.analysis.rml.analyzes.curRecordInstances
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.extensions.FieldsMustExtension
import com.intellij.dfa.analysis.rml.analyzes.extensions.FieldsMustPointsToExtensionApi
import com.intellij.dfa.analysis.rml.analyzes.extensions.constantsHeapAccess
import com.intellij.dfa.analysis.rml.analyzes.extensions.constantsWithAnySubtype
import com.intellij.dfa.analysis.rml.analyzes.extensions.fieldAccess
import com.intellij.dfa.analysis.rml.analyzes.extensions.fieldMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.extensions.magicField
import com.intellij.dfa.analysis.rml.analyzes.extensions.mapMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3

class TaintMustPointsToExtension : FieldsMustPointsToExtensionApi(), DfaAnalysisExtension {
    override val baseAnalysis = FieldsMustExtension::class

    /**
     * Option flag checked in evalConstantsHeapAccess; only when it holds are self-pointing field
     * edges added for heap-accessed taint-related constants.
     */
    private val propagateTaintToFields: RmlBooleanVar = option(AnalysisOptions.propagateTaintToFields)

    override val input by Declarations {
        +TaintDfaInputRelations.Source

        +allSources

        +TaintDfaInputRelations.Sink
        +TaintDfaInputRelations.Sanitize
        +TaintDfaPredefinedInputRelations.TaintedField

        +assigned
    }

    override val output by Declarations {
        +sanitizeConst
    }

    internal val TaintHeapAccess = RmlRelation3<S, C, F>("TaintHeapAccess")
    override val temp by Declarations {
        +TaintHeapAccess
    }

    override val init by Program {
        // Every sink argument and every sanitized variable/field pair becomes a fieldAccess tuple,
        // so the base analysis tracks the heap reads at those statements.
        unite(fieldAccess) { s, v, f ->
            // sinks
            TaintDfaInputRelations.Sink(s, v, some, f) +

                    // sanitize
                    TaintDfaInputRelations.Sanitize(s, f, v)
        }
    }

    override val evalConstantsHeapAccess by Program {
        // c is sanitized for s and f when a sanitized variable may point to c and either c already
        // has some target through f or the variable has one assignment statement; the forAll makes
        // every assignment equal s2, so a variable assigned at two statements fails that branch.
        unite(sanitizeConst) { s, f, c ->
            exist { v: V ->
                // c has field f, or v is assigned at exactly one statement
                TaintDfaInputRelations.Sanitize(s, f, v) * varMayPointsTo(v, c) *
                        ((fieldMayPointsTo(c, f, some))
                                + (exist { s2: S -> assigned(s2, v) * (forAll { s3: S -> assigned(s3, v) implies (s3 equals s2) }) })
                                )
            }
        }

        // Base case takes tainted fields that are already heap-accessed. The recursive case adds
        // every constant a reached holder points to through a non-tainted field or as any map
        // value, so nested objects are reached transitively.
        unite(TaintHeapAccess) { s, cElem, f ->
            TaintDfaPredefinedInputRelations.TaintedField(f) * constantsHeapAccess(s, cElem, f) +
            exist { cHolder: C ->
                TaintHeapAccess(s, cHolder, f) * (
                        exist { f2: F ->
                        fieldMayPointsTo(cHolder, f2, cElem) * not(
                            TaintDfaPredefinedInputRelations.TaintedField(f2))
                        } + mapMayPointsTo(cHolder, some, cElem)
                )
            }
        }

        // Copies the transitive TaintHeapAccess results back, so constantsHeapAccess also covers
        // constants reached through holders.
        unite(constantsHeapAccess) { s, cElem, f ->
            TaintHeapAccess(s, cElem, f)
        }

        If(propagateTaintToFields) {
            // A heap-accessed constant that is a source, sanitized, or pointed to by a variable
            // stored into some field gets itself as the target of f, unless f is a magic field; c
            // equals c2 forces the self edge.
            unite(fieldMayPointsTo) { c, f, c2 ->
                constantsHeapAccess(some, c, f) * not(magicField(f)) *
                        (allSources(c) + TaintDfaInputRelations.Source(some, some, c)
                                + sanitizeConst(some, some, c) + exist { v: V, tainted: F -> varMayPointsTo(v, c) * InputRelations.storeVar(some, v, tainted, some) }
                                ) * (c equals c2)
            }
        }

        // For each source constant, the tainted field it names points to const<C>(true).
        unite(fieldMayPointsTo) { c1, tainted, c2 ->
            TaintDfaInputRelations.Source(some, tainted, c1) *
                    TaintDfaPredefinedInputRelations.TaintedField(tainted) * (c2 equals const<C>(true))
        }


    }

    /**
     * Both relations are read by rules in evalConstantsHeapAccess that also extend
     * fieldMayPointsTo, which sanitizeConst itself reads.
     */
    override val loopRelations: List<RmlRelationDeclaration> by Declarations {
        +sanitizeConst
        +TaintHeapAccess
    }

    override val evalPlaceholderTypes by Program {
        // Any source constant may stand for any subtype among its current record instances r.
        unite(constantsWithAnySubtype) { c, r ->
            (allSources(c) + TaintDfaInputRelations.Source(some, some, c)) * curRecordInstances(c, r)
        }
    }
}
