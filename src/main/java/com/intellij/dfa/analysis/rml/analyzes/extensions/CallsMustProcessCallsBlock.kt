/*
 * Adds two unite rules to varMayPointsTo, so pairs produced by call processing are merged into it.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.analyzes.varMayPointsTo
import com.intellij.dfa.analysis.rml.analyzes.input.C
import com.intellij.dfa.analysis.rml.analyzes.input.V
import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

fun StatementBlockBuilder.callsMustProcessCallsBlock() {

  unite(varMayPointsTo) { v: V, c: C ->
    callsMustProcessCalls(v, c)
  }

  // This rule takes its arguments as (c, v), the reverse of the rule above, and wraps the result
  // in exist.
  unite(varMayPointsTo) { v: V, c: C ->
    exist(callsMustProcessCallsRest(c, v))
  }
}
