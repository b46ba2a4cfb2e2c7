package com.intellij.dfa.analysis.rml.impl

import com.intellij.dfa.analysis.rml.DfaLocalSession
import com.intellij.dfa.analysis.rml.DfaSummarySession
import com.intellij.dfa.analysis.rml.impl.domains.DomainTypeManager
import com.intellij.dfa.analysis.rml.impl.providers.RmlProvidersStorage
import com.intellij.dfa.analysis.rml.impl.rml.profiler.GlobalProfileManager
import com.intellij.dfa.analysis.rml.impl.ui.UIInstancesProvider
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import com.intellij.dfa.analysis.rml.utils.ThreadCallback

/**
 * What the host gives an analysis run: progress and cancellation, the log console, debug options,
 * the profiler, where providers are stored, and hooks on the sessions it creates.
 */
interface AnalysisRunner {
    val callback: ThreadCallback
    val uiInstancesProvider: UIInstancesProvider

    fun addDebugOptions(options: RMLOptions): RMLOptions
    fun createProfileManager(): GlobalProfileManager
    fun createProvidersStorage(options: RMLOptions, typeManager: DomainTypeManager): RmlProvidersStorage

    fun onSummarySessionCreation(session: DfaSummarySession)
    fun onLocalSessionCreation(session: DfaLocalSession)
}
