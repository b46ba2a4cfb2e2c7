package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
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

/**
 * The relation fields below use PascalCase names, which this suppression allows.
 */
@Suppress("PropertyName")
class MapsMayExtension : SummaryMayExtensionApi(), DfaAnalysisExtension {
    override val baseAnalysis: KClass<SummaryMayExtension> = SummaryMayExtension::class

    internal val typeBasedFiltering: RmlBooleanVar = option(AnalysisOptions.typeBasedFiltering)
    
    override val input by Declarations(mapsInputBlock)
    
    override val output by Declarations(mapsOutputBlock)
    
    override val summary by Declarations {
        +modifiedMapPT
        +AllMapInstances
    }

    internal val MapRecordTC = RmlRelation1<R>("MapRecordTC")
    internal val ArrayRecordTC = RmlRelation1<R>("ArrayRecordTC")
    internal val MapContainerPT = RmlRelation4<S, K, V, C>("MapContainerPT")
    
    internal val MapKeyPT = RmlRelation4<S, K, V, C>("MapKeyPT")

    
    internal val CallMapPT = RmlRelation6<M, S, K, C, C, C>("CallMapPT")
    // CurMapInstances заполняется отдельно в init.
    internal val AllMapInstances = RmlRelation3<M, C, B>("AllMapInstances")
    internal val CurMapInstances = RmlRelation2<C, B>("CurMapInstances")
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

    /**
     * MapKeyPT, MapContainerPT and MapPTWithUnknown are also in temp; updatePointsTo assigns each
     * of them again on every pass.
     */
    override val loopRelations by Declarations {
        +incomingMapPT
        +outgoingMapPT
        +MapKeyPT
        +MapContainerPT
        +MapPTWithUnknown
    }

    override val init by Program {
        // Both record relations are assigned before recordHasField is extended, so this ordering
        // must be kept.
        assign(MapRecordTC, initMapRecordTC)
        assign(ArrayRecordTC, initArrayRecordTC)
        // The qualified this passes the extension instance, not the receiver of the Program block.
        unite(recordHasField, MapsInitRecordHasField(this@MapsMayExtension))
        assign(CurMapInstances, MapsInitCurMapInstances(this@MapsMayExtension))
        unite(incomingMapPT, initIncomingMapPT)
        assign(mapPTFilter, initMapPTFilter)
    }

    override val updatePointsTo by Program {
        assign(MapContainerPT, updateMapContainerPT)
        assign(MapKeyPT, updateMapKeyPT)
        // Outgoing map and heap rules alternate in this fixed order. Keep the later rules after
        // the assignments they follow.
        unite(outgoingMapPT, MapsUpdatePointsToOutgoing3(this@MapsMayExtension))
        unite(outgoingHeapPT, MapsUpdatePointsToOutgoingHeap4(this@MapsMayExtension))
        unite(outgoingMapPT, MapsUpdatePointsToOutgoing5(this@MapsMayExtension))
        unite(outgoingMapPT, MapsUpdatePointsToOutgoing6(this@MapsMayExtension))
        unite(outgoingHeapPT, MapsUpdatePointsToOutgoingHeap7(this@MapsMayExtension))
        unite(outgoingMapPT, MapsUpdatePointsToOutgoing8(this@MapsMayExtension))
        assign(CallMapPT, updateCallMapPT)
        unite(outgoingMapPT, MapsUpdatePointsToOutgoing10(this@MapsMayExtension))
        // This comes after the last unite into outgoingMapPT, so every rule above is covered.
        incrementalize(outgoingMapPT, updatePointsToIncrementalize)
        assign(MapPTWithUnknown, MapsUpdatePointsToUnknown12(this@MapsMayExtension))
        unite(outgoingPT, MapsUpdatePointsToOutgoingPT13(this@MapsMayExtension))

        // Input points-to is updated last, after outgoingPT has been extended.
        call(updateMapInputPT)
    }
    
    private val updateMapInputPT by Program {
        incrementalize(inputPT, MapsUpdateMapInputPTIncrementalize(this@MapsMayExtension))
    }

    override val evaluateResults by Program(mapsEvaluateResults)

    override val initSummaryValue by Program(mapsInitSummaryValue)

    override val updateSummaryValue by Program(mapsUpdateSummaryValue)

    override val filterBySummaries by Program {
        // AllMapInstances is reassigned here before modifiedMapPT is filtered.
        assign(AllMapInstances, MapsFilterBySummaries1(this@MapsMayExtension))
        assign(modifiedMapPT, filterModifiedMapPT)
    }
}
