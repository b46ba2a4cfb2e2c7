/*
 * Builds the field-read placeholder relation in two stages: m, o, ph2 and c2 are fixed up front,
 * and the returned lambda takes ph1, c1 and f to finish the expression.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.F
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Process fields

fun ExpressionBuilder.callsMustFieldPlaceholderPT(m: M, o: O, ph2: C, c2: C): (C, C, F) -> RmlRelationExpression {
  // Joins three relations with times: ph1 resolves to c1 for call o, reading field f from ph1
  // gives ph2, and field f of c1 may point to c2.
  return { ph1, c1, f ->
    times(
      times(
        invoke(inputMayPointsTo, m, o, ph1, c1),
        //read field
        invoke(inputHeapPT, m, ph1, f, ph2)
      ),
      invoke(fieldMayPointsTo, c1, f, c2)
    )
  }
}
