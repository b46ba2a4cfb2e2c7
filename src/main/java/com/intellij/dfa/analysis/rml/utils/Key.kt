package com.intellij.dfa.analysis.rml.utils

/**
 * Typed key of a value in [RMLOptions]; two keys with one name address the same value.
 */
open class Key<T>(val name: String) {
  override fun toString(): String = name
}
