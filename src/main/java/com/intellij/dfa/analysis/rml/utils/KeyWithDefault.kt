/*
 * Key whose defaultValue RMLOptions.get returns when no non-null value is stored.
 */
package com.intellij.dfa.analysis.rml.utils

class KeyWithDefault<T>(name: String, val defaultValue: T) : Key<T>(name) {
  override fun toString(): String {
    return name
  }

}
