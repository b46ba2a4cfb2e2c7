/*
 * Adapts the analysis runner contract to the IDE. It supplies a progress callback, console UI
 * chosen by the logging flag, option values read from the registry, a profiler and a provider
 * storage picked per run, and session-creation hooks passed on to debug extensions. The callback
 * is made on first access and then reused. Every other member builds its result fresh on each
 * call.
 */
package com.intellij.dfa.analysis.rml.intellij.impl

import com.intellij.concurrency.SensitiveProgressWrapper
import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.DfaLocalSession
import com.intellij.dfa.analysis.rml.DfaSummarySession
import com.intellij.dfa.analysis.rml.impl.AnalysisRunner
import com.intellij.dfa.analysis.rml.impl.domains.DomainTypeManager
import com.intellij.dfa.analysis.rml.impl.providers.RmlProvidersMemoryStorage
import com.intellij.dfa.analysis.rml.impl.providers.RmlProvidersStorage
import com.intellij.dfa.analysis.rml.impl.rml.profiler.DummyProfileManager
import com.intellij.dfa.analysis.rml.impl.rml.profiler.GlobalProfileManager
import com.intellij.dfa.analysis.rml.impl.rml.profiler.GlobalProfileManagerImpl
import com.intellij.dfa.analysis.rml.impl.ui.ConsoleUI
import com.intellij.dfa.analysis.rml.impl.ui.UIInstancesProvider
import com.intellij.dfa.analysis.rml.impl.ui.console.EmptyConsole
import com.intellij.dfa.analysis.rml.DfaRegistry
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import com.intellij.dfa.analysis.rml.utils.ThreadCallback
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.util.ProgressIndicatorBase
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry

open class AnalysisRunnerImpl(val project: Project) : AnalysisRunner {
    // Wraps the current progress indicator, or a standalone one when none is active
    override val callback: ThreadCallback by lazy {
        // The indicator is read only on the first access to callback. Later callers reuse that
        // wrapper even if a different indicator is active by then.
        val progress = ProgressManager.getInstance().progressIndicator
        val wrapper = if (progress != null) SensitiveProgressWrapper(progress) else ProgressIndicatorBase()
        ThreadCallbackProgressIndicatorWrapper(wrapper)
    }

    /**
     * This is a getter, not a stored value, so each access builds a new provider that reflects the
     * current DfaRegistry.isLogEnabled value.
     */
    override val uiInstancesProvider: UIInstancesProvider
        get() = if (DfaRegistry.isLogEnabled) {
            // With logging on but no extension supplying a console, output goes to an EmptyConsole
            // instead of failing.
            val debugConsole = DfaDebugExtension.getDebugConsole(project) ?: EmptyConsole()
            UIInstancesProvider(debugConsole, ConsoleUI())
        } else {
            UIInstancesProvider(EmptyConsole(), ConsoleUI(true))
        }

    /**
     * Mutates the passed options in place and returns the same instance, so callers may chain or
     * ignore the result.
     */
    override fun addDebugOptions(options: RMLOptions): RMLOptions {
        // For the Boolean flags, the option's own default is passed as the registry fallback.
        options.set(AnalysisOptions.contextSensitivity, Registry.`is`("dfa.analysis.rml.context.sensitive", AnalysisOptions.contextSensitivity.defaultValue))
        options.set(AnalysisOptions.filterEmptyBlocks, Registry.`is`("dfa.analysis.rml.filter.empty.blocks", AnalysisOptions.filterEmptyBlocks.defaultValue))
        options.set(AnalysisOptions.trackAttributeSources, Registry.`is`("dfa.analysis.rml.track.attribute.sources", AnalysisOptions.trackAttributeSources.defaultValue))
        // Unlike the flags above, no fallback value is given here, so this registry key must be
        // defined.
        options.set(AnalysisOptions.ifdsMaxPathsCount, Registry.get("dfa.analysis.rml.max.traces.count").asInteger())
        // Driven by the same switch as uiInstancesProvider, so the logging option and the console
        // choice stay consistent.
        options.set(AnalysisOptions.enableLogging, DfaRegistry.isLogEnabled)

        return options
    }

    /**
     * A single extension reporting profiling as enabled is enough to get the real profile manager.
     */
    override fun createProfileManager(): GlobalProfileManager =
        if (DfaDebugExtension.isProfilingEnabled(project))
            GlobalProfileManagerImpl()
        else
            DummyProfileManager()

    /**
     * The disk variant comes from a project-level service, while the in-memory variant is a new
     * empty storage on every call.
     */
    override fun createProvidersStorage(options: RMLOptions, typeManager: DomainTypeManager): RmlProvidersStorage =
        if (options[AnalysisOptions.useDiskProvidersStorage])
            RmlProvidersDiskStorageService.getInstance(project).getProvidersStorage(typeManager)
        else
            RmlProvidersMemoryStorage()

    /**
     * Forwards to every registered debug extension; with none registered this does nothing.
     */
    override fun onSummarySessionCreation(session: DfaSummarySession) {
        DfaDebugExtension.onSummarySessionCreation(session, project)
    }

    override fun onLocalSessionCreation(session: DfaLocalSession) {
        DfaDebugExtension.onLocalSessionCreation(session, project)
    }
}
