/*
 * Declares what a description provider supplies for the security analysis tab: the panel, plus
 * listener installation and restart marking, which do nothing by default.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.util.messages.MessageBusConnection
import javax.swing.JPanel

interface SecurityAnalysisTabDescriptionProvider {
    fun createDescriptionPanel(): JPanel
    fun installListeners(connection: MessageBusConnection, disposable: Disposable) {
    }

    fun markRestartRequired() {}

    companion object {
        @JvmStatic
        fun getInstance(project: Project): SecurityAnalysisTabDescriptionProvider {
            // When no service is registered for the project, every call builds a new default
            // provider for it.
            return project.getService(SecurityAnalysisTabDescriptionProvider::class.java)
                ?: DefaultSecurityAnalysisTabDescriptionProvider(project)
        }
    }
}
