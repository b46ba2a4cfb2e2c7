package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlBooleanVar
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlOption

/**
 * Collects the options of one routine, in the order they are added.
 */
class OptionBuilder {
    private val _options = mutableListOf<RmlOption>()
    val options: List<RmlOption> get() = _options

    fun add(name: String, defaultValue: Boolean): RmlBooleanVar {
        _options.add(RmlOption(name, defaultValue))
        return RmlBooleanVar(name, defaultValue)
    }
}
