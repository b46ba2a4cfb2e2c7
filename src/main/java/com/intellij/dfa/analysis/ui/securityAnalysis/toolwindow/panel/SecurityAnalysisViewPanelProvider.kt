/*
 * Supplies the security analysis tab to the Problems View only while the tab is enabled. Otherwise
 * create returns null and no tab is built.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel

import com.intellij.analysis.problemsView.toolWindow.ProblemsViewPanelProvider
import com.intellij.analysis.problemsView.toolWindow.ProblemsViewTab
import com.intellij.openapi.project.Project

class SecurityAnalysisViewPanelProvider(private val project: Project) : ProblemsViewPanelProvider {
    override fun create(): ProblemsViewTab? = if (SecurityAnalysisProblemTab.isTabEnabled()) SecurityAnalysisProblemTab(project) else null
}
