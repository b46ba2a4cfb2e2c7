/*
 * Holds the logger shared by the IFDS code, created lazily under this class's name.
 */
package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.utils.LazyInitLogger
import com.intellij.dfa.analysis.rml.utils.RmlLog

class IFDSLog {
    companion object {
        val LOG: RmlLog = LazyInitLogger(IFDSLog::class.java.name)
    }
}
