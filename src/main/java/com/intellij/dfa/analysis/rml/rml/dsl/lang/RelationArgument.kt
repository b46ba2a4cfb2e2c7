package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * value() may return null; the string template then renders it as the text "null".
 *
 * @property name the name of a variable or the key of a constant; null when the argument has none
 */
sealed class RelationArgument(val name: String? = null) {
  abstract fun value(): String?

  override fun toString(): String {
    return "${value()}"
  }
}
