package com.intellij.dfa.analysis.rml.impl.ui.console

/**
 * Where a run writes its log.
 */
interface Console {
    fun print(text: String)
}

/** Drops what it is given. */
class EmptyConsole : Console {
    override fun print(text: String) {}
}
