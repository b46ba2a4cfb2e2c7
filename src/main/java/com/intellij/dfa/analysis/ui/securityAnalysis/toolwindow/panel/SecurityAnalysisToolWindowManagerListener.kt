/*
 * Keeps trace highlighting in step with the visibility of the Problems View tool window. On each
 * state change, the current visibility is compared with the last stored value, and only a change
 * triggers any action. When the window is shown, the listener highlights the trace of the selected
 * trace panel. When the window is hidden, or when no trace panel is selected, it ends
 * highlighting.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel

import com.intellij.dfa.analysis.ui.inspection.components.DfaTracePanel
import com.intellij.dfa.analysis.ui.inspection.components.terminateTraceHighlighting
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import java.util.concurrent.atomic.AtomicBoolean

internal class SecurityAnalysisToolWindowManagerListener(private val project: Project) : ToolWindowManagerListener {
    /**
     * The value starts as true, so a first event with the window hidden counts as a change and
     * ends highlighting, while a first event with it visible does nothing.
     */
    private val visibility = AtomicBoolean(true)

    override fun stateChanged(manager: ToolWindowManager) {
        val toolWindow = manager.getToolWindow("Problems View") ?: return
        if (toolWindow.isDisposed) return

        val isVisible = toolWindow.isVisible
        // getAndSet stores the new visibility and returns the previous one in a single atomic
        // step.
        if (isVisible != visibility.getAndSet(isVisible)) {
            (if (isVisible) {
                (toolWindow.contentManager.selectedContent?.component as?SecurityAnalysisProblemTab)
                    ?.components?.firstOrNull()
                    ?.let { it as? SecurityAnalysisProblemTab.JBTabsWithDescription }
                    ?.getSelectedTab() as? DfaTracePanel
            } else null)?.highlightSelectedTrace(project = project)
                ?: terminateTraceHighlighting(project = project)
        }
    }
}
