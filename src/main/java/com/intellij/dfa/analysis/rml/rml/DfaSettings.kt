/*
 * Fixed numeric limits, inlined as compile-time constants wherever they are referenced.
 */
package com.intellij.dfa.analysis.rml.rml

object DfaSettings {
    const val numOfContextVars = 8
    const val numOfPlaceholders = 100
    const val bigIntegerBitLength = 30
    const val maxContextsCnt = 3000
    const val maxContextsPerNode = 16
}
