/*
 * Computes which conditions in the current function only ever take a true value or only a false
 * value, and records every value each condition takes. The init program fills the temporary
 * suppressConstantConds relation. The main program then builds conditionState from the input
 * relations. It derives the two output relations from conditionState, leaving out suppressed
 * conditions.
 */
package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.analyzes.extensions.conditionHoldsAny
import com.intellij.dfa.analysis.rml.analyzes.extensions.conditionReachedInContext
import com.intellij.dfa.analysis.rml.analyzes.extensions.dependentCondition
import com.intellij.dfa.analysis.rml.analyzes.input.B
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.K
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.DfaConstants
import com.intellij.dfa.analysis.rml.rml.dsl.Declarations
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification
import com.intellij.dfa.analysis.rml.rml.dsl.Program
import com.intellij.dfa.analysis.rml.rml.dsl.ast.AttributeBinOp
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlVariableComparisonExpr

/**
 * Infers which conditional statements are unconditionally true in program scope and which ones are not.
 */
class ConstantConditionsGlobalAnalysis : ConstantConditionsExtensionApi(), DfaAnalysisSpecification {
  override val input by Declarations {
    +InputRelations.comparisonWithVarCondition
    +InputRelations.curFunction
    +conditionHoldsAny
    +dependentCondition
    +conditionReachedInContext
    +binaryExpansion
    +applicableContext
    +InputRelations.assert
    +InputRelations.constantCondition
  }

  override val output by Declarations {
    +alwaysTrueCondition
    +alwaysFalseCondition
    +conditionState
  }

  /**
   * A temporary relation that is read only to filter both outputs, so it is not published with
   * them.
   */
  override val temp by Declarations {
    +suppressConstantConds
  }

  override val init by Program {
    // Conditions used in asserts, already known constant ones and comparisons of a variable with itself
    suppressConstantConds.assign { o: O ->
      InputRelations.assert(some, o) + InputRelations.constantCondition(o, some) +
          exist { v1: V, v2: V ->
            InputRelations.comparisonWithVarCondition(o, some, v1, v2, some) *
                RmlVariableComparisonExpr(v1.argument, v2.argument, AttributeBinOp.EQ)
          }
    }
  }

  override val program by Program {
    // Must run first, because alwaysTrueCondition and alwaysFalseCondition read
    // suppressConstantConds below.
    call(init)

    // Values a condition takes in the current function, per applicable context when it depends on one
    conditionState.assign { o: O, b: B ->
      exist { m: M ->
        InputRelations.curFunction(m) *
            conditionHoldsAny(m, o, b) *
            (not(dependentCondition(m, o, some, some)) +
                exist { n: N, k: K, b1: B, b2: B ->
                  dependentCondition(m, o, b1, n) *
                      applicableContext(k) *
                      conditionReachedInContext(m, o, k) *
                      binaryExpansion(k, n, b2) *
                      b.equivalent(RmlVariableComparisonExpr(b1.argument, b2.argument, AttributeBinOp.EQ))
                })
      }
    }

    // For example, if conditionState holds o only with true and o is not suppressed, o is always
    // true. If it holds both true and false, o goes into neither output.
    alwaysTrueCondition.assign { o: O ->
      conditionState(o, _const(DfaConstants.trueValue.key, B::class)) *
          not(conditionState(o, _const(DfaConstants.falseValue.key, B::class))) *
          not(suppressConstantConds(o))
    }

    // Same as alwaysTrueCondition, with the true and false constants swapped.
    alwaysFalseCondition.assign { o: O ->
      conditionState(o, _const(DfaConstants.falseValue.key, B::class)) *
          not(conditionState(o, _const(DfaConstants.trueValue.key, B::class))) *
          not(suppressConstantConds(o))
    }
  }
}
