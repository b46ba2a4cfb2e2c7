/*
 * Holds one comparison and renders it as text, e.g. "a < b".
 */
package com.intellij.dfa.analysis.rml.summaries

class Condition(
    val left: String,
    val right: String,
    val comparison: String
) {

    override fun toString() = "$left $comparison $right"
}
