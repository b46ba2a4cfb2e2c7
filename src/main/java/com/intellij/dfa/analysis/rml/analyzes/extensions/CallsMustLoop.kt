/*
 * Declares the input may-points-to and insensitive placeholder-substitution relations through the
 * builder's unary plus.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

val callsMustLoop: DeclarationBuilder.() -> Unit = {
    +inputMayPointsTo
    +substitutePlaceholdersInsensitive
}
