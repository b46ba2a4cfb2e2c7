package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.possibleValues
import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.InputRelations
import com.intellij.dfa.analysis.rml.analyzes.input.N
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Process argument

fun ExpressionBuilder.callsMustArgumentPT(o: O, p: N, c: C): RmlRelationExpression =
  // arguments that are constants, complex expressions or vars
  plus(
    plus(
      // constant arg
      invoke(InputRelations.callConstArgument, o, p, c),
      //statement arg but not var
      times(
        invoke(InputRelations.callExprArgument, o, p),
        invoke(possibleValues, c)
      )
    ),
    // and argument that is a var
    exist<V> { vArg ->
      times(
        invoke(InputRelations.callVarArgument, o, p, vArg),
        invoke(varMayPointsTo, vArg, c)
      )
    }
  )
