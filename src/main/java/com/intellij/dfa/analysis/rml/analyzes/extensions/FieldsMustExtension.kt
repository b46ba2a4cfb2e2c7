/*
 * Extends a must-points-to analysis with field-level heap facts, written as relational programs in
 * an RML DSL. The class lists which relations it reads as input, which it keeps as temporaries,
 * and which it grows across loop iterations. The intermediate block seeds record instances from
 * invalidated records and reruns updatePointsTo incrementally over them. updatePointsTo folds
 * several sources into fieldMayPointsTo and tracks placeholder-driven heap accesses. The finish
 * block turns the gathered may-facts into must-facts and fills the type-filter relations from
 * them.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.MustPointsToAnalysis
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisExtension
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3

import kotlin.reflect.KClass

/**
 * Plugs into MustPointsToAnalysis, named by baseAnalysis, and supplies only relation lists and
 * statement blocks, no imperative logic.
 */
class FieldsMustExtension : FieldsMustPointsToExtensionApi(), DfaAnalysisExtension {
  override val baseAnalysis: KClass<MustPointsToAnalysis> = MustPointsToAnalysis::class

  /**
   * Relations declared here are consumed by the blocks below but never assigned by this class.
   */
  override val input: List<RmlRelationDeclaration> by Declarations {
    +MovePlaceholders
    +KeepPlaceholders

    +AssignNext
    +AssignedHeapAccess2Ctx
    +AssignedPlaceholders2Ctx

    +VarPointsTo2Ctx
    +HeapPointsTo
    +MayPointsToContext
    +Unknowns
    +invalidatedRecords
    +IsHeapPT
    +HasUnknownType

    +ContextValueDepth
    +IfNullCtx
    +VarNullCtx
    +VarValueNullCtx

    +AssignFromNull
    +AssignFromNullNext
    +KeepToAll
    +MoveCtx
    +NewObject
    +PlaceholderTypes
    +InputHeapPT
    +FieldsDefined
    +PlaceholderCaused
  }

  override val output: List<RmlRelationDeclaration> by Declarations {
  }

  /**
   * Scratch relations for placeholder and heap tracking; each appears in the temp list, and
   * InputHeapAccess is also a loop relation.
   */
  @JvmField internal val NewInputHeapAccess: RmlRelation3<S, C, F> = RmlRelation3<S, C, F>("NewInputHeapAccess")
  @JvmField internal val InputHeapAccess: RmlRelation3<S, C, F> = RmlRelation3<S, C, F>("InputHeapAccess")
  @JvmField internal val NewInputHeap: RmlRelation3<C, F, C> = RmlRelation3<C, F, C>("NewInputHeap")
  @JvmField internal val OverflownHeapPT: RmlRelation2<C, F> = RmlRelation2<C, F>("OverflownHeapPT")
  @JvmField internal val PlaceholderUsedFields: RmlRelation2<C, F> = RmlRelation2<C, F>("PlaceholderUsedFields")
  @JvmField internal val RecursivePlaceholders: RmlRelation2<C, F> = RmlRelation2<C, F>("RecursivePlaceholders")

  @JvmField internal val IsRecordInstance: RmlRelation1<C> = RmlRelation1<C>("IsRecordInstance")

  override val summary: List<RmlRelationDeclaration> by Declarations {
  }
  override val globalSummary: List<RmlRelationDeclaration> by Declarations {
  }
  override val forSecondPass: List<RmlRelationDeclaration> by Declarations {
  }
  /**
   * These relations hold working state only. Output, summary, globalSummary and forSecondPass stay
   * empty, so this extension exports nothing through them.
   */
  override val temp: List<RmlRelationDeclaration> by Declarations {
    +NewInputHeapAccess
    +InputHeapAccess
    +PlaceholderUsedFields
    +RecursivePlaceholders
    +NewInputHeap
    +OverflownHeapPT
    +fieldAccess
    +IsRecordInstance
    +constantsWithAnySubtype
  }

  /**
   * Starts false; the handleUnknownsTrue and handleUnknownsFalse blocks set it to true or false.
   */
  @JvmField internal val handleUnknowns: RmlBooleanVar = flag("handleUnknowns", false)
  override val init: RmlStatementBlock by Program {
  }
  /**
   * These relations are recomputed on each pass of the enclosing loop.
   */
  override val loopRelations: List<RmlRelationDeclaration> by Declarations {
    +fieldMayPointsTo
    +constantsHeapAccess
    +InputHeapAccess
  }
  override val handleUnknownsTrue: RmlStatementBlock by Program { handleUnknowns.assign(true) }
  override val handleUnknownsFalse: RmlStatementBlock by Program { handleUnknowns.assign(false) }
  /**
   * Statement order matters: fieldMayPointsTo gathers its sources first, because NewInputHeap at
   * the later step is filtered out of it.
   */
  override val updatePointsTo: RmlStatementBlock by Program {
    varMayPointsTo.unite { v, c -> varMayPointsTo(v, c) }
    fieldMayPointsTo.unite { c, f, target -> constantsHeapAccess(c, f, target) }
    fieldMayPointsTo.unite { c, f, target -> fieldMustPointsTo(c, f, target) }
    fieldMayPointsTo.unite { c, f, target -> currentInputHeapPT(c, f, target) }
    // At this point NewInputHeap still holds the previous round's value, since it is reassigned
    // only further down.
    fieldMayPointsTo.unite { c, f, target -> NewInputHeap(c, f, target) }
    call(evalConstantsHeapAccess)
    InputHeapAccess.assign { s, c, f -> fieldAccess(s, c, f) }
    // Starts as a full copy, then is narrowed to recursive placeholders two statements later.
    NewInputHeapAccess.assign { s, c, f -> InputHeapAccess(s, c, f) }
    RecursivePlaceholders.unite { c, f -> PlaceholderUsedFields(c, f) }
    fieldMayPointsTo.unite { c, f, target -> NewInputHeap(c, f, target) and OverflownHeapPT(c, f) }
    // Keeps an access (s, c, f) only when the pair (c, f) is also in RecursivePlaceholders.
    NewInputHeapAccess.assign { s, c, f -> InputHeapAccess(s, c, f) and RecursivePlaceholders(c, f) }
    // Restricts the freshly united fieldMayPointsTo to fields used by placeholders, so that new
    // targets reach the unions that follow.
    NewInputHeap.assign { c, f, target -> fieldMayPointsTo(c, f, target) and PlaceholderUsedFields(c, f) }
    PlaceholderUsedFields.unite { c, f -> RecursivePlaceholders(c, f) }
    OverflownHeapPT.unite { c, f -> RecursivePlaceholders(c, f) }
    fieldMayPointsTo.unite { c, f, target -> NewInputHeap(c, f, target) }
    // Makes this round's placeholder heap targets visible to later rounds as current input heap
    // facts.
    currentInputHeapPT.unite { c, f, target -> NewInputHeap(c, f, target) }
    inputValueDepth.unite { c, depth -> IsRecordInstance(c) }
    curPlaceholders.unite { c -> IsRecordInstance(c) }
  }
  override val intermediate: RmlStatementBlock by Program {
    // Runs before incrementalization so that every invalidated record is already marked as a
    // record instance.
    IsRecordInstance.assign { c -> invalidatedRecords(c) }
    // Reruns updatePointsTo incrementally over invalidatedRecords.
    incrementalize(invalidatedRecords) {
      call(updatePointsTo)
    }
  }
  override val evalConstantsHeapAccess: RmlStatementBlock by Program {
  }
  override val evalPlaceholderTypes: RmlStatementBlock by Program {
  }
  override val finish: RmlStatementBlock by Program {
    // c.f must point to target when target is its only known value after the passes.
    fieldMustPointsTo.assign { c, f, target -> FinishMayPointsTo()(this, c, f, target) }
    // The heap start state is the placeholder heap from the final round.
    heapPTStart.assign { c, f, target -> NewInputHeap(c, f, target) }
    call(evalPlaceholderTypes)
    // Each must-fact enters typeFilter regardless of type, which stays unconstrained.
    typeFilter.assign { c, f, target, type -> fieldMustPointsTo(c, f, target) }
    typeFilterExact.assign { c, f, target -> fieldMustPointsTo(c, f, target) }
    // A pair (c, f) qualifies only when typeFilterExact holds with target equal to c itself, for
    // example c.f must point back to c.
    fieldPossibleValuesFiltered.assign { c, f -> typeFilterExact(c, f, c) }
  }
}
