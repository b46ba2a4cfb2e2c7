/*
 * Holds a shared Logger for trace reconstruction, named after this class.
 */
package com.intellij.dfa.analysis.rml.taint.traces

import com.intellij.openapi.diagnostic.Logger

class TraceReconstructorLogger {
    companion object {
        val LOG: Logger = Logger.getInstance(TraceReconstructorLogger::class.java.name)
    }
}
