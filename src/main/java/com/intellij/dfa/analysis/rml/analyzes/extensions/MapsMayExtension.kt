/*
 * Extends a may-summary dataflow analysis so it tracks map contents: which key and value objects
 * each map object may hold at each statement and context. The init program seeds record and array
 * types, the current map instances, the map key fields and the first incoming map facts. Each run
 * of updatePointsTo finds the maps that set and copy statements touch, adds their entries to
 * outgoingMapPT and the mapKeys heap field, and feeds map facts back into the general points-to
 * relations. evaluateResults collects the entries at the current function's exit statements into
 * modifiedMapPT, and filterBySummaries then cuts it down to summary-value maps.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation6
import kotlin.reflect.KClass

@Suppress("PropertyName")
class MapsMayExtension : SummaryMayExtensionApi(), DfaAnalysisExtension {
    override val baseAnalysis: KClass<SummaryMayExtension> = SummaryMayExtension::class

    /**
     * Read in updatePointsTo to choose between the type-filtered and the unfiltered map selection
     * when MapContainerPT is built.
     */
    internal val typeBasedFiltering: RmlBooleanVar = option(AnalysisOptions.typeBasedFiltering)
    
    override val input by Declarations(MapsMayInputDeclarations)
    
    override val output by Declarations(MapsMayOutputDeclarations)
    
    /**
     * Both summary relations are written only by evaluateResults and filterBySummaries below.
     */
    override val summary by Declarations {
        +modifiedMapPT
        +AllMapInstances
    }

    internal val MapRecordTC = RmlRelation1<R>("MapRecordTC")
    internal val ArrayRecordTC = RmlRelation1<R>("ArrayRecordTC")
    /**
     * Holds (s, k, mapV, mapC) when a set or copy at s writes into variable mapV, and mapV may
     * point to map object mapC in context k.
     */
    internal val MapContainerPT = RmlRelation4<S, K, V, C>("MapContainerPT")
    
    internal val MapKeyPT = RmlRelation4<S, K, V, C>("MapKeyPT")

    
    /**
     * Six-column relation filled in updatePointsTo by MapsMayCallMapPTRule, just before the rule
     * that unites MapsMayUpdatePointsTo into outgoingMapPT.
     */
    internal val CallMapPT = RmlRelation6<M, S, K, C, C, C>("CallMapPT")
    // CurMapInstances заполняется отдельно в init.
    internal val AllMapInstances = RmlRelation3<M, C, B>("AllMapInstances")
    internal val CurMapInstances = RmlRelation2<C, B>("CurMapInstances")
    /**
     * The copy rule in updatePointsTo reads it as the entries (keyC, valueC) of the source map
     * mapC2 at s in context k.
     */
    internal val MapPTWithUnknown = RmlRelation5<S, K, C, C, C>("MapPTWithUnknown")

    override val temp by Declarations {
        +MapRecordTC
        +ArrayRecordTC
        +mapPTFilter
        +MapContainerPT
        +MapKeyPT
        +CallMapPT
        +CurMapInstances
        +MapPTWithUnknown
    }

    override val loopRelations by Declarations {
        +incomingMapPT
        +outgoingMapPT
        +MapKeyPT
        +MapContainerPT
        +MapPTWithUnknown
    }

    /**
     * Steps run in the listed order, so CurMapInstances is set before incomingMapPT is seeded, and
     * mapPTFilter is assigned last.
     */
    override val init by Program {
        assign(MapRecordTC, InitRecordAssign)
        assign(ArrayRecordTC, InitArrayAssign)
        unite(recordHasField, MapKeysMayUnite(this@MapsMayExtension))
        assign(CurMapInstances, MapInstanceAssign(this@MapsMayExtension))
        unite(incomingMapPT, MapStartUnite)
        assign(mapPTFilter, MapsMayAssignRule)
    }

    /**
     * MapContainerPT is assigned first because the copy rule further down joins on it. The copy
     * rule also runs before MapPTWithUnknown is reassigned near the end, so it sees the value left
     * from the previous run.
     */
    override val updatePointsTo by Program {
        // The maps a variable that a map is set or copied into may point to at s, of a map type
        // when typeBasedFiltering is on.
        assign(MapContainerPT) { s, k, mapV, mapC ->
            incomingPT(s, k, mapV, mapC) *
                    (InputRelations.mapSetVar(s, mapV, some, some) + InputRelations.mapSetConst(s, mapV, some, some) +
                            InputRelations.mapSetExpr(s, mapV, some) + InputRelations.copy(s, mapV, some, some)) *
                    (If(typeBasedFiltering, MapsMayTypeFilteredMap(mapC, this@MapsMayExtension)) Else MapsMayUnfilteredMap(mapC))
        }
        // MapKeyPT is replaced from MapsMayPointsToInitial on every run, not accumulated.
        assign(MapKeyPT, MapsMayPointsToInitial)
        unite(outgoingMapPT, MapPutRelation(this@MapsMayExtension))
        unite(outgoingHeapPT, MapKeysFieldPut(this@MapsMayExtension))
        // A set puts the value under the key into the maps the map variable may point to.
        unite(outgoingMapPT) { s, k, mapC, keyC, valueC ->
            reached(s, k) * exist(MapSetVariableBranch(this, s, keyC, this@MapsMayExtension, k, mapC, valueC))
        }
        // Each unite into outgoingMapPT adds facts and never removes the ones added by the rules
        // above it.
        unite(outgoingMapPT, MapCurrentInstancesPut(this@MapsMayExtension))
        // The key of a set is added to the mapKeys field of the map.
        unite(outgoingHeapPT) { s, k, mapC, f, keyC ->
            reached(s, k) * InputRelationsPredefined.mapKeysField(f) *
                    exist { valueC: C -> exist(MapSetVariableBranch(this, s, keyC, this@MapsMayExtension, k, mapC, valueC)) }
        }
        // A copy puts into the maps of its first variable the entries of the maps of its second.
        unite(outgoingMapPT) { s, k, mapC, keyC, valueC ->
            reached(s, k) * exist { mapV: V, mapV2: V, mapC2: C ->
                InputRelations.copy(s, mapV, mapV2, some) * MapContainerPT(s, k, mapV, mapC) * incomingPT(s, k, mapV2, mapC2) *
                        MapPTWithUnknown(s, k, mapC2, keyC, valueC)
            }
        }
        assign(CallMapPT, MapsMayCallMapPTRule)
        unite(outgoingMapPT, MapsMayUpdatePointsTo(this@MapsMayExtension))
        incrementalize(outgoingMapPT, builder = MapsMayIncrementalize)
        assign(MapPTWithUnknown, MapsMayPointsToAssign(this@MapsMayExtension))
        // Map results flow back into the general outgoingPT relation here, after MapPTWithUnknown
        // has been refreshed.
        unite(outgoingPT, MapsMayPointsToUnite(this@MapsMayExtension))

        // Runs last, so the input points-to update sees every map fact this program produced.
        call(updateMapInputPT)
    }
    
    /**
     * Private and called only from updatePointsTo.
     */
    private val updateMapInputPT by Program {
        incrementalize(inputPT, builder = UpdateMapInputPTIncrementalize(this@MapsMayExtension))
    }

    /**
     * The map entries at the exit statements of the current function.
     */
    override val evaluateResults by Program {
        // Example: if function m has exit statements s1 and s2, both reached in context k, then
        // the entries of outgoingMapPT at s1 and at s2 both become modifiedMapPT(m, k, ...). The
        // statement is projected away, so entries from different exits merge.
        assign(modifiedMapPT) { m, k, mapC, keyC, valueC ->
            InputRelations.curFunction(m) *
                    exist { s: S -> InputRelations.exitStmt(m, s) * reached(s, k) * outgoingMapPT(s, k, mapC, keyC, valueC) }
        }
    }

    override val initSummaryValue by Program(MapsMayUniteSummaryRule)

    override val updateSummaryValue by Program(MapsMayUpdateSummaryValue)

    override val filterBySummaries by Program {
        // The assign below replaces modifiedMapPT with itself joined to summaryValue(mapC), so an
        // entry whose map mapC is not a summary value is dropped; the right-hand side reads the
        // value set in evaluateResults.
        assign(AllMapInstances, FilterBySummariesCall(this@MapsMayExtension))
        // Only the entries of maps that are summary values are kept.
        assign(modifiedMapPT) { m, k, mapC, keyC, valueC ->
            InputRelations.curFunction(m) * summaryValue(mapC) * modifiedMapPT(m, k, mapC, keyC, valueC)
        }
    }
}
