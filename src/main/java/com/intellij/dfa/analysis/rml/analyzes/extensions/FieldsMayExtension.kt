/*
 * Declares the heap points-to relations shared by the field analyses, plus an extension built on
 * SummaryMayExtension that wires them into programs. Relations sit in named groups (input, output,
 * summary, second pass, temp, loop), and every program reads and writes them by reference. init
 * unites incoming heap facts and fills the temp filters with assign. updatePointsTo carries heap
 * facts over jumps, unites each rule into outgoingHeapPT and a load rule into outgoingPT, runs a
 * hook and the input update, and ends by accumulating outgoing-only facts.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation5
import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.analyzes.extraFilter
import com.intellij.dfa.analysis.rml.analyzes.outgoingPT
import com.intellij.dfa.analysis.rml.analyzes.outgoingPTFilter
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar

/**
 * The relation name and the column classes are given separately; the class list repeats the type
 * arguments in the same order.
 */
val incomingHeapPT = RmlRelation5<S, K, C, F, C>(
  "IncomingHeapPT",
  listOf(S::class, K::class, C::class, F::class, C::class)
)

val outgoingHeapPT = RmlRelation5<S, K, C, F, C>(
  "OutgoingHeapPT",
  listOf(S::class, K::class, C::class, F::class, C::class)
)

/**
 * Same shape as the heap points-to relations, except that the first column is M rather than S.
 */
val modifiedHeapPT = RmlRelation5<M, K, C, F, C>(
  "ModifiedHeapPT",
  listOf(M::class, K::class, C::class, F::class, C::class)
)

val fieldValueUsage = RmlRelation5<M, K, C, O, F>(
  "FieldValueUsage",
  listOf(M::class, K::class, C::class, O::class, F::class)
)


/**
 * Drops the K column of the heap relations; it is filled at init by NotStoredFieldRule and kept in
 * the temp group.
 */
val heapPTFilter =RmlRelation4<S, C, F, C>(
  "HeapPTFilter",
  listOf(S::class, C::class, F::class, C::class)
)

val recordHasField = RmlRelation3<C, F, B>(
  "RecordHasField",
  listOf(C::class, F::class, B::class)
)

val invalidatedField = RmlRelation1<F>(
  "InvalidatedField",
  listOf(F::class)
)

val allRecordInstances = RmlRelation2<C, R>(
  "AllRecordInstances",
  listOf(C::class, R::class)
)

val allConstants = RmlRelation2<C, R>(
  "AllConstants",
  listOf(C::class, R::class)
)

val filteredInputHeapPT = RmlRelation4<M, C, F, C>(
  "FilteredInputHeapPT",
  listOf(M::class, C::class, F::class, C::class)
)

open class FieldsMayExtension: FieldsExtensionApi(), DfaAnalysisExtension {

    override val baseAnalysis = SummaryMayExtension::class



    // Boolean variable bound to the typeBasedFiltering analysis option; being internal, it can be
    // read by code in this module that is handed the extension.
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

    override val input by Declarations(FieldsMayInputDeclarations)

    override val output by Declarations(OutputDeclarations)

    override val summary by Declarations(SummaryDeclarations)

    override val forSecondPass by Declarations(ForSecondPassDeclarations)

    // Each unary plus adds one relation to the temp group, mixing module-level relations with the
    // class's own.
    override val temp by Declarations {
        + OutgoingHeapPTCumulative
        + heapPTFilter
        + HeapPTConditionFilter
        + recordHasField
        + invalidatedField
        + UnknownHeapPT
    }

    override val loopRelations by Declarations(LoopRelationsDeclarations)

    override val updatePointsTo by Program {
        // Runs first, so the steps below build on heap facts already carried across
        // jumps.
        call(iterateHeapPTOverJumps)
        // Each unite adds the facts built by its rule to outgoingHeapPT, on top of the facts
        // already carried over jumps by the call above.
        unite(outgoingHeapPT, FieldsMayExtensionPointsToUnite)
        unite(outgoingHeapPT, FieldsMayExtensionPointsToSecond)
        unite(outgoingHeapPT, FieldsMayStoreConstRule)
        unite(outgoingHeapPT, FieldsMayStoreVarRule)
        unite(outgoingHeapPT, FieldsMayCopyFieldsRule(this@FieldsMayExtension))
        unite(outgoingHeapPT, FieldsMayCalleeHeapRule)
        // The only step here that writes outgoingPT instead of outgoingHeapPT, and it comes after
        // all the built-in heap rules.
        unite(outgoingPT, FieldsMayLoadRule(this@FieldsMayExtension))
        call(customHeapPTUpdate)
        call(updateInputPT)
        unite(OutgoingHeapPTCumulative, HeapPTOutgoingOnly)
    }

    private val updateInputPT by Program {
        incrementalize(inputPT, builder = FieldsMayExtensionInputPT(this@FieldsMayExtension))
    }

    // Empty here; because override members stay open, a subclass of this open class can replace
    // it, and its statements then run after the built-in heap rules and before updateInputPT.
    override val customHeapPTUpdate by Program {}

    // incomingHeapPT takes a unite, while the temp relations and filters below are set with
    // assign.
    override val init by Program {
        unite(incomingHeapPT, InitUnite)
        // initialize temp relations
        assign(recordHasField, FieldsMayAssign(this@FieldsMayExtension))
        assign(invalidatedField, FieldsMayFieldAny)
        assign(heapPTFilter, NotStoredFieldRule)
        assign(HeapPTConditionFilter, ForAllFieldRule)
        assign(UnknownHeapPT, FieldsMayAssignFiltered)
        assign(outgoingPTFilter, FieldsMayOutgoing)
        assign(extraFilter, FieldsMayExtra)
    }

    override val updateConditions by Program(UpdateConditionsProgram)

    private val iterateHeapPTOverJumps by Program {
        // Incrementalizes outgoingHeapPT with a body builder that is handed this extension.
        incrementalize(outgoingHeapPT, builder = HeapPTIncrementalizeBody(this@FieldsMayExtension))
    }

    override val evaluateResults by Program(FieldsMayExtensionEvaluateResults)

    override val initSummaryValue by Program(FieldsMayInitSummaryValue)

    override val updateSummaryValue by Program(UpdateSummaryValueBlock)

    override val filterBySummaries by Program(FilterBySummariesBlock)

}
