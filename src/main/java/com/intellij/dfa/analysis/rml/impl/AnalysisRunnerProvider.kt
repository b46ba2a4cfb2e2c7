package com.intellij.dfa.analysis.rml.impl

import com.intellij.dfa.analysis.rml.utils.loadRequiredService

/**
 * Gives the runner for a host project (typed Any, as the sessions take it).
 */
interface AnalysisRunnerProvider {
    fun getAnalysisRunner(project: Any): AnalysisRunner

    companion object {
        /** The application service, else the first ServiceLoader implementation. */
        @JvmStatic
        fun getInstance(): AnalysisRunnerProvider = loadRequiredService()
    }
}
