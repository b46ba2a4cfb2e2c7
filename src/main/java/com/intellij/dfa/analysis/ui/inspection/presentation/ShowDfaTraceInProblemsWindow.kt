/*
 * Offers a quick fix that opens the data-flow traces of a DfaTraceProblemDescriptor in a tab of
 * the security analysis problems window, then logs that the trace was opened. The tab is keyed by
 * a problem ID built from the problem label or description ID, the fix index, and the file name,
 * line and column of the flagged element. The panel is built on the calling thread. Showing the
 * tab and logging the event then run in a coroutine on the default dispatcher, inside the
 * project's security analysis scope.
 */
package com.intellij.dfa.analysis.ui.inspection.presentation

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.dfa.analysis.ui.securityAnalysisProjectScope
import com.intellij.dfa.analysis.ui.inspection.UiDfaBundle
import com.intellij.dfa.analysis.ui.inspection.components.DfaTracePanel
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTraceProblemDescriptor
import com.intellij.dfa.analysis.ui.inspection.getDfaLocation
import com.intellij.dfa.analysis.ui.securityAnalysis.SecurityAnalysisCounterCollector
import com.intellij.dfa.analysis.ui.securityAnalysis.TraceOrigin
import com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel.SecurityAnalysisProblemTab
import com.intellij.ide.scratch.ScratchUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShowDfaTraceInProblemsWindow(
    private val index: Int,
    private val descriptionID: String
) : LocalQuickFix {
    /**
     * Null when the provider has no label for descriptionID; both the family name and the problem
     * ID then fall back to the raw descriptionID.
     */
    val label: String? = DfaProblemDescriptionProvider.provideProblemLabel(descriptionID)

    /**
     * The index is passed only when it is above 1, and an empty string otherwise, so the first fix
     * shows no number.
     */
    override fun getFamilyName(): String = UiDfaBundle.message(
        "ui.dfa.show.trace.action.display.name", label ?: descriptionID, if (index > 1) index else ""
    )

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        // Only this descriptor type exposes the traces used below; any other descriptor makes the
        // fix do nothing.
        if (descriptor !is DfaTraceProblemDescriptor) return
        val problemID = getProblemID(descriptor)
        val panel = DfaTracePanel(project, descriptor.traces)
        project.securityAnalysisProjectScope.launch(Dispatchers.Default){
            SecurityAnalysisProblemTab.createPanelIfNeededAndShowTab(project, problemID, panel)
            val origin = if (isScratch(descriptor.containingFile)) TraceOrigin.SCRATCH else TraceOrigin.FILE
            SecurityAnalysisCounterCollector.TRACE_OPENED.log(project, origin)
        }
    }

    internal fun isScratch(file: VirtualFile?): Boolean = ScratchUtil.isScratch(file)

    private fun getProblemID(descriptor: DfaTraceProblemDescriptor): @NlsSafe String {
        return buildString {
            append(label ?: descriptionID)
            // Example: index 2 gives "label 2 File.kt:10:5", while index 1 gives "label
            // File.kt:10:5".
            if (index != 1) append(" $index ") else append(" ")
            append(getProblemID(descriptor.psiElement))
        }
    }

    private fun getProblemID(element: PsiElement): @NlsSafe String {
        return buildString {
            append(element.containingFile?.name ?: "unknown")
            append(":")
            val loc = element.getDfaLocation()
            append(loc.line)
            append(":")
            append(loc.col)
        }
    }
}
