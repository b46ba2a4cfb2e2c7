/*
 * Declares three points-to relations, over inputs and arguments, through the builder's unary plus.
 */
package com.intellij.dfa.analysis.rml.analyzes.extensions

import com.intellij.dfa.analysis.rml.rml.dsl.lang.DeclarationBuilder

val callsMustOutput: DeclarationBuilder.() -> Unit = {
    +inputMustPointsTo
    +inputMayPointsTo
    +argumentMayPointsTo
}
