/*
 * Builds the listener that connects the security analysis tab in the Problems View to trace
 * highlighting, usage counters and a notification. Selection events go to
 * updateSecurityAnalysisContent, which acts only on the tab found by its ID: when the tab gains
 * selection, it highlights the selected trace and logs an open, and when the tab loses selection,
 * it ends highlighting. When the tab's content is removed, the listener disables the tab, logs a
 * close and ends highlighting. If the tab was enabled at that moment, it also shows a notification
 * that links to the advanced settings.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel

import com.intellij.analysis.problemsView.toolWindow.ProblemsViewToolWindowUtils
import com.intellij.dfa.analysis.ui.inspection.UiDfaBundle
import com.intellij.dfa.analysis.ui.inspection.components.DfaTracePanel
import com.intellij.dfa.analysis.ui.inspection.components.terminateTraceHighlighting
import com.intellij.dfa.analysis.ui.securityAnalysis.SecurityAnalysisCounterCollector
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.application.ApplicationBundle
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.options.advanced.AdvancedSettingsConfigurable
import com.intellij.openapi.project.Project
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener

internal fun createContentManagerListener(project: Project): ContentManagerListener {
    return object : ContentManagerListener {
        override fun selectionChanged(event: ContentManagerEvent) {
            updateSecurityAnalysisContent(event = event)
        }

        override fun contentAdded(event: ContentManagerEvent) {
            super.contentAdded(event)
        }

        override fun contentRemoved(event: ContentManagerEvent) {
            // Removing any other tab is ignored. Only removing a SecurityAnalysisProblemTab
            // disables the feature.
            if (event.getContent().getComponent() !is SecurityAnalysisProblemTab) return
            removeSecurityAnalysisContent()
        }

        /**
         * Logic of this function consists of two statements:
         * - Enable trace highlighting on open of Security Analysis tab
         * - Disable trace highlighting on switching to another tab other than Security Analysis.
         *
         */
        private fun updateSecurityAnalysisContent(event: ContentManagerEvent) {
            val content = ProblemsViewToolWindowUtils.getContentById(project, SecurityAnalysisProblemTab.TAB_ID)
            // Events about other contents of the tool window are skipped.
            if (event.content != content) return

            when (event.operation) {
                ContentManagerEvent.ContentOperation.add -> {
                    ((content.component as? SecurityAnalysisProblemTab)
                        ?.content as? SecurityAnalysisProblemTab.JBTabsWithDescription)
                        ?.getSelectedTab()?.let { it as? DfaTracePanel }
                        ?.highlightSelectedTrace(project = project)
                    SecurityAnalysisCounterCollector.TAB_OPENED.log(project)
                }

                ContentManagerEvent.ContentOperation.remove -> {
                    terminateTraceHighlighting(project = project)
                }
                else -> {}
            }
        }

        /** This method disables Security Analysis tab. */
        private fun removeSecurityAnalysisContent() {
            // The flag is read before it is cleared, so the notification appears only on the first
            // removal while the tab is enabled. A later removal, with the flag already false,
            // shows nothing.
            if (SecurityAnalysisProblemTab.isTabEnabled()) sendSecurityAnalysisClosedNotification()
            SecurityAnalysisProblemTab.setTabEnabled(false)
            SecurityAnalysisCounterCollector.TAB_CLOSED.log(project)
            terminateTraceHighlighting(project = project)
        }

        private fun sendSecurityAnalysisClosedNotification() {
            val notification = NotificationGroupManager.getInstance()
                .getNotificationGroup("securityAnalysis.tab.closed")
                .createNotification(
                    UiDfaBundle.message("ui.security.analysis.tab.closed.notification.title"),
                    UiDfaBundle.message("ui.security.analysis.tab.closed.notification.message"),
                    NotificationType.INFORMATION
                )
                .addAction(NotificationAction.createSimpleExpiring(ApplicationBundle.message("settings.editor.general.appearance")) {
                    ShowSettingsUtil.getInstance().showSettingsDialog(project, AdvancedSettingsConfigurable::class.java)
                })

            Notifications.Bus.notify(notification, project)
        }
    }
}
