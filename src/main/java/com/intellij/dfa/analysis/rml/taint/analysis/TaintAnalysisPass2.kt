/*
 * Declares a second taint pass as a relational specification. The program joins the current
 * function, its applicable contexts and the sink and capture facts to derive tainted sink values
 * and captured string constants. allStringConstants is reassigned as its new facts unioned with
 * its own earlier contents, so it only grows. captureConstants is assigned after
 * allStringConstants and filters by it.
 */
package com.intellij.dfa.analysis.rml.taint.analysis

import com.intellij.dfa.analysis.rml.analyzes.applicableContext
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.constantType
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.curFunction
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations.newRecordInstanceCreation
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.R
import com.intellij.dfa.analysis.rml.analyzes.input.STR
import com.intellij.dfa.analysis.rml.analyzes.substitutePlaceholders2
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecificationBase
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlStatementBlock
import com.intellij.dfa.analysis.rml.taint.analysis.TaintDfaGlobalInputRelations.StringType
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation2
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation3

class TaintAnalysisPass2 : DfaAnalysisSpecificationBase() {

  /**
   * These relations must be provided before the program runs; sinkValue and captureValue come from
   * this package.
   */
  override val input: List<RmlRelationDeclaration> by Declarations {
    +sinkValue
    +captureValue
    +curFunction
    +applicableContext
    +substitutePlaceholders2
    +constantType
    +StringType
    +newRecordInstanceCreation
  }

  override val output: List<RmlRelationDeclaration> by Declarations {
    +taintedSink
    +captureConstants
  }

  /**
   * Kept as summary because its assignment below unions in its own previous value.
   */
  override val summary: List<RmlRelationDeclaration>  by Declarations {
    +allStringConstants
  }

  override val program: RmlStatementBlock by Program {

    // sink value reached in an applicable context of the current function
    taintedSink.assign { o: O, r: STR ->
      exist { m: M, k: K, c: C ->
        curFunction(m) * applicableContext(k) * sinkValue(m, k, o, r, c) *
          substitutePlaceholders2(k, c, const<C>(true), some, const<B>(false))
      }
    }
    // string-typed constants, accumulated over the summary
    allStringConstants.assign { c: C ->
      exist { r: R -> (constantType(c, r) + newRecordInstanceCreation(some, c, r)) * StringType(r) } + allStringConstants(c)
    }
    // A capture constant c is mapped to c2 through substitutePlaceholders2 under context k. The
    // row is kept only if c2 is in allStringConstants, so captures of non-string constants produce
    // no row.
    captureConstants.assign { o: O, c2: C, r: STR ->
      // capture constant -> register
      exist { m: M, k: K, c: C ->
        curFunction(m) * applicableContext(k) * captureValue(m, k, c, o, r) *
          substitutePlaceholders2(k, c, c2, some, const<B>(false)) * allStringConstants(c2)
      }
    }
  }
}

/**
 * The string passed to each relation is its declared name.
 */
val taintedSink = RmlRelation2<O, STR>("TaintedSink")
val captureConstants = RmlRelation3<O, C, STR>("CaptureConstants")

/**
 * Holds one column, a constant, with no register or context.
 */
val allStringConstants = RmlRelation1<C>("AllStringConstants")
