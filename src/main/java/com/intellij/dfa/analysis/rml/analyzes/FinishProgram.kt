package com.intellij.dfa.analysis.rml.analyzes

import com.intellij.dfa.analysis.rml.rml.dsl.lang.StatementBlockBuilder

// Final program step: fills the relation of variable uses that may be uninitialized.
val finishProgram: StatementBlockBuilder.() -> Unit = {
  assign(notInitializedVarUsage) { o, v ->
    exist(notInitializedVarExist(v, o))
  }
}
