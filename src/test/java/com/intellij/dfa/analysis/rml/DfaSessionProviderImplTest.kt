/*
 * Checks that DfaSessionProvider treats host projects and IrProjects differently. For a host
 * project, the session's options take the registry's maximum trace count, and each new summary or
 * local session is reported to the registered debug extensions. For an IrProject, the options keep
 * their defaults and the session is not reported. RecordingDebugExtension gathers the reported
 * sessions in a companion list, because the extension area creates the extension instance by class
 * name.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.impl.ui.console.Console
import com.intellij.dfa.analysis.rml.intellij.impl.DfaDebugExtension
import com.intellij.dfa.analysis.rml.ir.IrProjectFactory
import com.intellij.host.HostProject
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class DfaSessionProviderImplTest {
    /** A debug extension that keeps the sessions it hears of. */
    class RecordingDebugExtension : DfaDebugExtension {
        override fun getDebugConsole(project: Project): Console? = null
        override fun isProfilingEnabled(project: Project) = false
        override fun onSummarySessionCreation(session: DfaSummarySession, project: Project) {
            sessions += session
        }
        override fun onLocalSessionCreation(session: DfaLocalSession, project: Project) {
            sessions += session
        }
        override fun getTupleIntentionAction(tuple: DfaTuple): List<IntentionAction> = emptyList()

        companion object {
            // Shared across tests, so setUp clears it before each one.
            val sessions = mutableListOf<Any>()
        }
    }

    private val host = HostProject()

    @BeforeEach
    fun setUp() {
        val application = Application()
        application.extensionArea.registerExtension("com.intellij.dfa.analysis.rml.impl.DfaDebugExtension", RecordingDebugExtension::class.java.name)
        ApplicationManager.setApplication(application)
        // Registry value that the options of a host session are expected to carry as
        // ifdsMaxPathsCount.
        Registry.addKey("dfa.analysis.rml.max.traces.count", "7")
        RecordingDebugExtension.sessions.clear()
    }

    @AfterEach
    fun tearDown() {
        host.dispose()
        ApplicationManager.setApplication(null)
    }

    @Test
    fun `a session for a host project gets the host's debug options and is told to its debug extensions, one for an IrProject is not`() {
        val provider = DfaSessionProvider.getInstance()
        val options = AnalysisOptions.getDefaultOptions()
        val summary = provider.createSummarySession(IntraproceduralAnalysisDescription(), host, options)
        val local = provider.createSession(IntraproceduralAnalysisDescription(), host)
        // Read back from the very options object passed to the provider, so the provider writes
        // into the caller's object.
        assertEquals(7, options[AnalysisOptions.ifdsMaxPathsCount])

        val irOptions = AnalysisOptions.getDefaultOptions()
        provider.createSession(IntraproceduralAnalysisDescription(), IrProjectFactory.getInstance().getProject(emptyList(), false, true), irOptions)
        // Only the two host sessions are reported, in creation order; the IrProject session is
        // absent.
        assertEquals(listOf(summary, local), RecordingDebugExtension.sessions)
        // The IrProject session's options keep the default rather than the registry's 7.
        assertEquals(AnalysisOptions.ifdsMaxPathsCount.defaultValue, irOptions[AnalysisOptions.ifdsMaxPathsCount])
    }
}
