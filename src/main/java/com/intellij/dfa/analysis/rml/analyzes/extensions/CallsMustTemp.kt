/*
 * Declares curPlaceholders and substitutePlaceholdersInsensitive, which the map-placeholder
 * relation uses.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

fun DeclarationBuilder.callsMustTemp() {
  +curPlaceholders
  +substitutePlaceholdersInsensitive
}
