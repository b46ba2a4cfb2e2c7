package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.analyzes.extraFilter
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.analyzes.outgoingPTFilter
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5

open class FieldsMayExtension: FieldsExtensionApi(), DfaAnalysisExtension {

    override val baseAnalysis = SummaryMayExtension::class



    internal val typeBasedFiltering: RmlBooleanVar = option(AnalysisOptions.typeBasedFiltering)

    /**
     * Cumulative outgoing heap points-to facts.
     */
    internal val OutgoingHeapPTCumulative = RmlRelation5<S, K, C, F, C>("OutgoingHeapPTCumulative")

    /**
     * Condition-based filter for heap points-to facts.
     */
    internal val HeapPTConditionFilter = RmlRelation4<S, C, F, C>("HeapPTConditionFilter")

    internal val UnknownHeapPT = RmlRelation3<C, F, C>("UnknownHeapPT")

    override val input by Declarations(inputDeclarations)

    override val output by Declarations(outputDeclarations)

    override val summary by Declarations(summaryDeclarations)

    override val forSecondPass by Declarations(forSecondPassDeclarations)

    /**
     * All of these except OutgoingHeapPTCumulative are reassigned in init. The cumulative relation
     * is only united into, in updatePointsTo.
     */
    override val temp by Declarations {
        + OutgoingHeapPTCumulative
        + heapPTFilter
        + HeapPTConditionFilter
        + recordHasField
        + invalidatedField
        + UnknownHeapPT
    }

    override val loopRelations by Declarations(loopRelationsBody)

    override val updatePointsTo by Program {
        // Runs first, so the numbered steps below build on heap facts already carried across
        // jumps.
        call(iterateHeapPTOverJumps)
        unite(outgoingHeapPT, updatePointsToStep1)
        unite(outgoingHeapPT, updatePointsToStep2)
        unite(outgoingHeapPT, updatePointsToStep3)
        unite(outgoingHeapPT, updatePointsToStep4)
        unite(outgoingHeapPT, updatePointsToStep5)
        unite(outgoingHeapPT, updatePointsToStep6)
        // Unlike the other steps, this one feeds outgoingPT, not outgoingHeapPT.
        unite(outgoingPT, updatePointsToStep7)
        call(customHeapPTUpdate)
        call(updateInputPT)
        // Runs last, so the cumulative relation includes facts from every numbered step and from
        // customHeapPTUpdate in this pass.
        unite(OutgoingHeapPTCumulative, updatePointsToStep8)
    }

    private val updateInputPT by Program {
        incrementalize(inputPT) {
            step(1, max = (+incPointsTo) * (+incCall) * (+incThisAssign))
        }
    }

    /**
     * Empty hook. Subclasses override it to add heap updates, which run after the built-in steps
     * and before inputPT is updated.
     */
    override val customHeapPTUpdate by Program {}

    override val init by Program {
        // incomingHeapPT is united, so earlier facts are kept. The temp relations below are
        // assigned, replacing their earlier contents.
        unite(incomingHeapPT, initStep1)
        // initialize temp relations
        assign(recordHasField, initStep2)
        assign(invalidatedField, initStep3)
        assign(heapPTFilter, initStep4)
        assign(HeapPTConditionFilter, initStep5)
        assign(UnknownHeapPT, initStep6)
        assign(outgoingPTFilter, initStep7)
        assign(extraFilter, initStep8)
    }

    override val updateConditions by Program(updateConditionsBody)

    private val iterateHeapPTOverJumps by Program {
        incrementalize(outgoingHeapPT) {
            step(1, max = +load * +incrementalHeapPT * +storeRev * +reach(reachPostRev))
        }
    }

    override val evaluateResults by Program(evaluateResultsBody)

    override val initSummaryValue by Program(initSummaryValueBody)

    override val updateSummaryValue by Program(updateSummaryValueBody)

    override val filterBySummaries by Program(filterBySummariesBody)

}
