/*
 * Fills the loop with a single statement that assigns extension.AllowedStmtContexts from
 * AllowedStmtContextsCondition, built over the same extension.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal class LoopBody(private val extension: ConditionsExtension) : (StatementBlockBuilder) -> Unit {
  override fun invoke(loop: StatementBlockBuilder) {
    loop.assign(extension.AllowedStmtContexts, AllowedStmtContextsCondition(extension))
  }
}
