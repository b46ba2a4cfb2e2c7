package com.intellij.dfa.analysis.rml.taint

/**
 * A taint statement that names the rules it applies to.
 */
interface TaintStatementWithRules {
    val rules: List<String>
}
