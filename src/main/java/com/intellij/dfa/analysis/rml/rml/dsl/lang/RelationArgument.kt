package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * value() may return null; the string template then renders it as the text "null".
 */
sealed class RelationArgument {
  abstract fun value(): String?

  override fun toString(): String {
    return "${value()}"
  }
}
