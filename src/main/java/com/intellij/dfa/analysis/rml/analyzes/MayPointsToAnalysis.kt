/*
 * Builds a may-points-to analysis as a relational program that takes InputRelations.read as input
 * and produces pt. Relations used here but not declared in this class, such as outgoingPT,
 * incomingPT and conditionVar1, come from MayPointsToExtensionApi. program runs init once, repeats
 * updateConditions and then updatePointsTo inside incrementalize over loopRelations, and ends with
 * finish. The temp and loop relations hold the state that these programs share.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.P
import com.intellij.dfa.analysis.rml.analyzes.input.S
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation1
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation4

class MayPointsToAnalysis : MayPointsToExtensionApi(), DfaAnalysisSpecification {

  override val input by Declarations {
    +InputRelations.read
  }

  override val output by Declarations {
    +pt
  }

  private val CumulativePT = RmlRelation4<S, K, V, C>("CumulativePT")
  private val ComparisonWithVarNode = RmlRelation4<S, V, V, P>("ComparisonWithVarNode")
  private val ComparisonWithConstNode = RmlRelation4<S, V, C, P>("ComparisonWithConstNode")
  private val ComparisonOp = RmlRelation1<P>("ComparisonOp")

  override val temp by Declarations {
    +cumulativeReached
    +CumulativePT
    +nonEqualityToConstNode
    +ComparisonWithConstNode
    +comparisonWithConstFilter
    +extraFilter
    +ComparisonWithVarNode
    +unknownCondition
    +curContextFilter
    +conditionVar1
    +conditionVar2
    +ComparisonOp
    +notNullCheckCondition
  }

  /**
   * initFilters runs before initConditions, and both run before the main loop, which reads the
   * filters and notNullCheckCondition they set.
   */
  override val init by Program {
    call(initFilters)
    call(initConditions)
  }

  private val initFilters by Program {
    assign(ComparisonWithConstNode) { s: S, v: V, c: C, _: P ->
      equalityToConstNode(s, v, c) * nonEqualityToConstNode(s, v, c)
    }
    // Collects every P that appears as the third argument of conditionVar1.
    assign(ComparisonOp) { p: P -> conditionVar1(some, some, p) }
    assign(equalityToConstNode) { s: S, v: V, c: C ->
      ComparisonWithConstNode(s, v, c, some) * !nonEqualityToConstNode(s, v, c)
    }
    assign(nonEqualityToConstNode) { s: S, v: V, c: C ->
      ComparisonWithConstNode(s, v, c, some) * !equalityToConstNode(s, v, c)
    }
    // Narrows the earlier contents to entries whose variable is the first operand of a
    // comparison op.
    assign(ComparisonWithConstNode) { s: S, v: V, c: C, p: P ->
      ComparisonWithConstNode(s, v, c, p) * ComparisonOp(p) * conditionVar1(s, v, p)
    }
    // Pairs the first and second condition variables that share the same s and p.
    assign(ComparisonWithVarNode) { s: S, v1: V, v2: V, p: P ->
      ComparisonOp(p) * conditionVar1(s, v1, p) * conditionVar2(s, v2, p)
    }
    assign(equalityToConstFilter) { s: S, v: V, c: C -> equalityToConstNode(s, v, c) }
    // Must be set before the next assignment, which subtracts it from equalityToConstFilter.
    assign(comparisonWithConstFilter) { s: S, v: V, c: C -> ComparisonWithConstNode(s, v, c, some) }
    assign(equalityToConstFilter) { s: S, v: V, c: C ->
      equalityToConstFilter(s, v, c) * !comparisonWithConstFilter(s, v, c)
    }
    assign(extraFilter) { s: S, v: V, c: C ->
      nonEqualityToConstNode(s, v, c) * !comparisonWithConstFilter(s, v, c)
    }
    assign(outgoingPTFilter) { s: S, v: V, c: C ->
      !comparisonWithConstFilter(s, v, c) * !equalityToConstFilter(s, v, c) * !extraFilter(s, v, c)
    }
    // Keeps every K that occurs as the second argument of any outgoingPT tuple.
    assign(curContextFilter) { k: K -> outgoingPT(some, k, some, some) }
  }

  private val initConditions by Program {
    // Keeps (s, v, p) entries where v is a first condition variable but the same tuple is not a
    // second condition variable.
    assign(notNullCheckCondition) { s: S, v: V, p: P ->
      conditionVar1(s, v, p) * !conditionVar2(s, v, p)
    }
  }

  /**
   * Relations passed to incrementalize in program; ComparisonWithConstNode and
   * comparisonWithConstFilter are included because updateComparisonFilters adds to them on each
   * pass.
   */
  override val loopRelations by Declarations {
    +incomingPT
    +outgoingPT
    +reached
    +conditionHolds
    +ComparisonWithConstNode
    +comparisonWithConstFilter
  }

  override val program by Program {
    print("Computing All PT")
    call(init)
    incrementalize(loopRelations.map { it.relation }) {
      call(updateConditions)
      call(updatePointsTo)
      // Prints one dot for each pass of the loop body.
      print(".")
    }
    call(finish)
    println("")
    println("Finished")
  }

  override val updatePointsTo by Program {
    call(updateComparisonFilters)
    // unite only adds tuples, so CumulativePT keeps every filtered outgoingPT tuple seen across
    // passes.
    incrementalize(outgoingPT) {
      unite(CumulativePT) { s: S, k: K, v: V, c: C ->
        outgoingPT(s, k, v, c) * outgoingPTFilter(s, v, c)
      }
    }
  }

  private val updateComparisonFilters by Program {
    // Adds an entry once outgoingPT gives the first operand v of a comparison the value c at s,
    // under any K.
    unite(ComparisonWithConstNode) { s: S, v: V, c: C, p: P ->
      ComparisonOp(p) * conditionVar1(s, v, p) * outgoingPT(s, some, v, c)
    }
    unite(comparisonWithConstFilter) { s: S, v: V, c: C -> ComparisonWithConstNode(s, v, c, some) }
  }

  override val updateConditions by Program {
    // Adds a condition once its variable has some outgoingPT value at s and the condition is in
    // notNullCheckCondition.
    unite(conditionHolds) { s: S, v: V, c: C, p: P ->
      unknownCondition(s, v, p) * outgoingPT(s, some, v, c) * notNullCheckCondition(s, v, p)
    }
  }

  override val finish by Program {
    // Maps v to o when a statement s reads o through v and incomingPT at s maps v to
    // DfaConstants.notInitializedConst under some K.
    assign(pt) { v: V, o: O ->
      exists { s: S ->
        InputRelations.read(s, v, o) * incomingPT(s, some, v, const<C>(DfaConstants.notInitializedConst))
      }
    }
  }
}
