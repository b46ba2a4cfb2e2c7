/*
 * Declares an analysis whose program fills two summary relations: SinkValue from ProgramRuleA and
 * CaptureValue from ProgramRuleB. The input block lists the relations those rules and their inner
 * classes read, and output declares none.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.incomingPT
import com.intellij.dfa.analysis.rml.analyzes.reached
import com.intellij.dfa.analysis.rml.analyzes.extensions.incomingHeapPT
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecificationBase
import com.intellij.dfa.analysis.rml.rml.dsl.Program

class TaintAnalysisPass1 : DfaAnalysisSpecificationBase() {
  /**
   * Lists the eleven relations used by ProgramRuleA, ProgramRuleB and their inner classes, and
   * nothing else.
   */
  override val input by Declarations {
    +InputRelations.curFunction // method
    +incomingPT // points-to of variables
    +incomingHeapPT // points-to in heap
    +reached // reached states
    +TaintDfaInputRelations.Sink
    +TaintDfaInputRelations.Capture
    +TaintDfaPredefinedInputRelations.TaintRule
    +InputRelations.constantType
    +TaintDfaGlobalInputRelations.StringType
    +InputRelationsPredefined.placeholderValue
    +InputRelations.newRecordInstanceCreation
  }

  override val output by Declarations {
  }

  /**
   * The two assigned relations are declared as summaries rather than outputs.
   */
  override val summary by Declarations {
    +sinkValue
    +captureValue
  }

  /**
   * After the builder, each rule object's invoke parameter types follow the type-parameter order
   * of the relation it is assigned to.
   */
  override val program by Program({
    sinkValue.assign(ProgramRuleA)
    captureValue.assign(ProgramRuleB)
  })
}
