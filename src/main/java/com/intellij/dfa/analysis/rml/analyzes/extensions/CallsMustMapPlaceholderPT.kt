/*
 * Builds the map-read placeholder relation in two stages: m, o, ph2 and c2 are fixed first, and
 * the returned lambda takes ph1, c1, phKey and cKey.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.M
import com.intellij.dfa.analysis.rml.analyzes.input.O
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ExpressionBuilder

// Process maps

fun ExpressionBuilder.callsMustMapPlaceholderPT(m: M, o: O, ph2: C, c2: C): (C, C, C, C) -> RmlRelationExpression {
  // Four relations are joined by times: ph1 resolves to c1, reading key phKey from ph1 gives ph2,
  // phKey is substituted by cKey for call o, and the map c1 at cKey may point to c2.
  return { ph1, c1, phKey, cKey ->
    times(
      times(
        times(
          invoke(inputMayPointsTo, m, o, ph1, c1),
          //read map
          invoke(inputMapPT, m, ph1, phKey, ph2)
        ),
        invoke(substitutePlaceholdersInsensitive, m, o, phKey, cKey)
      ),
      invoke(mapMayPointsToWithUnknown, c1, cKey, c2)
    )
  }
}
