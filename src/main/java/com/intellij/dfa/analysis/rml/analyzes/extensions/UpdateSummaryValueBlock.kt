package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal object UpdateSummaryValueBlock : (StatementBlockBuilder) -> Unit {
  override fun invoke(block: StatementBlockBuilder) {
    // summaryValue takes one C; UpdateSummaryC2Builder builds the expression for each c2.
    block.unite(summaryValue,  UpdateSummaryC2Builder)
  }
}
