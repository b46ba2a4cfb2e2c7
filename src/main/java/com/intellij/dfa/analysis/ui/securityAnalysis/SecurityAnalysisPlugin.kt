/*
 * Answers questions about the security analysis plugin and its inspections: whether the plugin
 * with PLUGIN_ID is installed or enabled, whether the taint inspection is enabled in the project's
 * current inspection profile, whether the taint annotator inspection is registered, and whether a
 * taint analysis can run. Each check is computed again on every call, and nothing is cached.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis

import com.intellij.codeInsight.daemon.HighlightDisplayKey
import com.intellij.codeInspection.InspectionProfile
import com.intellij.dfa.analysis.ui.inspection.UiDfaBundle
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import com.intellij.profile.codeInspection.InspectionProjectProfileManager

object SecurityAnalysisPlugin {
    const val PLUGIN_ID = "com.intellij.jvm.dfa.analysis"

    val installed: Boolean
        get() {
            return getSecurityAnalysisPlugin() != null
        }

    val enabled: Boolean
        get() {
            return getSecurityAnalysisPlugin()?.isEnabled == true
        }

    fun getPluginID(): PluginId {
        return PluginId.getId(PLUGIN_ID)
    }

    fun getSecurityAnalysisPlugin(): IdeaPluginDescriptor? {
        return PluginManagerCore.getPlugin(getPluginID())
    }

    fun isTaintInspectionEnabled(project: Project): Boolean {
        val inspectionProfile = InspectionProjectProfileManager.getInstance(project).currentProfile
        return isTaintInspectionEnabled(inspectionProfile)
    }

    private fun isTaintInspectionEnabled(inspectionProfile: InspectionProfile): Boolean {
        // The short name comes from the message bundle; HighlightDisplayKey.find returns null when
        // no inspection with that name is registered.
        val key = HighlightDisplayKey.find(UiDfaBundle.message("ui.security.analysis.taint.analysis.inspection.short.name"))
        return inspectionProfile.isToolEnabled(key)
    }

    fun isTaintAnnotatorExists(): Boolean {
        return HighlightDisplayKey.find(UiDfaBundle.message("ui.security.analysis.taint.annotator.inspection.short.name")) != null
    }

    fun canRunTaintAnalysis(project: Project): Boolean {
        // Both conditions are needed: an enabled taint inspection and a configured SDK. The SDK
        // check is false when no checker service exists.
        return isTaintInspectionEnabled(project) && project.hasConfiguredSdk()
    }

    fun Project.hasConfiguredSdk(): Boolean {
        return SecurityAnalysisSdkChecker.getInstance(this)?.hasConfiguredSdk() ?: false
    }
}
