package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal object UpdateSummaryValueBlock : (StatementBlockBuilder) -> Unit {
  override fun invoke(block: StatementBlockBuilder) {
    // summaryValue takes one C; UpdateSummaryValueRule builds the expression for each c2.
    block.unite(summaryValue,  UpdateSummaryValueRule)
  }
}
