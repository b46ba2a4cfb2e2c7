package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.dependentGlobalVar
import com.intellij.dfa.analysis.rml.analyzes.dependentParameter
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelationsPredefined
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Process placeholders

fun ExpressionBuilder.callsMustPlaceholderPT(m: M, o: O, ph: C, c: C): RmlRelationExpression =
  times(
    invoke(InputRelations.callExpression, some, m, o),
    exist<N> { n ->
      times(
        invoke(InputRelationsPredefined.placeholderValue, n, ph),
        plus(
          // pass through parameters
          exist<N> { p ->
            times(
              invoke(dependentParameter, m, p, n),
              invoke(argumentMayPointsTo, o, p, c)
            )
          },
          // pass through vars
          exist<V> { vParam ->
            times(
              invoke(dependentGlobalVar, m, vParam, n),
              invoke(varMayPointsTo, vParam, c)
            )
          }
        )
      )
    }
  )
