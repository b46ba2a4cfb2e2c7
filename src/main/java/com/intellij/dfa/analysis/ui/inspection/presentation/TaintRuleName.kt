/*
 * Strips the "taint." prefix from rule names; null and unprefixed names pass through unchanged.
 */
package com.intellij.dfa.analysis.ui.inspection.presentation

object TaintRuleName {
    const val prefix = "taint."

    fun shorten(rule: String?): String? {
        if (rule == null || !rule.startsWith(prefix)) return rule
        return rule.substring(prefix.length)
    }
}
