/*
 * Adds one statement to a block, which assigns the relation defined by ConstantsHeapAccessRule to
 * constantsHeapAccess.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

internal object ConstantsHeapAccessProgram : Function1<StatementBlockBuilder, Unit> {
  override fun invoke(block: StatementBlockBuilder) {
    block.assign(constantsHeapAccess, ConstantsHeapAccessRule)
  }
}
