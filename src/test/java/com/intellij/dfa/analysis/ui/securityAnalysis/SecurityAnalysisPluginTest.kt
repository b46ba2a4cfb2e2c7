/*
 * Checks the gates of the taint analysis: whether its inspection is on in the project profile,
 * whether the analysis can run, and whether the plug-in counts as installed and enabled.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis

import com.intellij.codeInsight.daemon.HighlightDisplayKey
import com.intellij.host.HostProject
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class SecurityAnalysisPluginTest {
    @Test
    fun `the taint analysis can run only with its inspection on and an SDK, and the plug-in counts once loaded`() {
        val project = HostProject()
        assertFalse(SecurityAnalysisPlugin.isTaintInspectionEnabled(project))
        // The inspection counts as enabled only once its key is registered, and the profile then
        // has it on.
        val key = HighlightDisplayKey.register("JvmTaintAnalysis")
        assertTrue(SecurityAnalysisPlugin.isTaintInspectionEnabled(project))
        // no SecurityAnalysisSdkChecker service: no SDK
        assertFalse(SecurityAnalysisPlugin.canRunTaintAnalysis(project))
        // Turning the tool off in the current profile is enough to make it count as disabled
        // again.
        InspectionProjectProfileManager.getInstance(project).currentProfile.setToolEnabled(key, false)
        assertFalse(SecurityAnalysisPlugin.isTaintInspectionEnabled(project))

        assertFalse(SecurityAnalysisPlugin.installed)
        // installed becomes true only after the plug-in id is registered with the plug-in manager.
        PluginManagerCore.registerPlugin(SecurityAnalysisPlugin.PLUGIN_ID)
        assertTrue(SecurityAnalysisPlugin.installed && SecurityAnalysisPlugin.enabled)
    }
}
