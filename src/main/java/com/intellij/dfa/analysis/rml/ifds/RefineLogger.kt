/*
 * Gives this package a logger named after this class that is initialized lazily.
 */
package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.utils.LazyInitLogger
import com.intellij.dfa.analysis.rml.utils.RmlLog

internal class RefineLogger {
    companion object {
        val LOG: RmlLog = LazyInitLogger(RefineLogger::class.java.name)
    }
}
