/*
 * Drives the security-analysis tab of the Problems view end to end: opening a trace in a sub-tab,
 * selecting its steps in the editor, highlighting that follows the window's visibility, closing
 * the tab, the quick fix that opens traces, and the security-tab job. Swing work runs on the event
 * thread through edt, and suspend calls into the tab run under runBlocking. Highlighting is
 * awaited on the service's flow with a timeout rather than read at once. Each test gets a fresh
 * application with the panel provider and notification group registered and the tab setting on;
 * afterwards the project is disposed and the application cleared.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel

import com.intellij.analysis.problemsView.toolWindow.ProblemsView
import com.intellij.dfa.analysis.ui.inspection.components.DfaTracePanel
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTrace
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTraceProblemDescriptor
import com.intellij.dfa.analysis.ui.inspection.highlight.DfaHighlightedTraceData
import com.intellij.dfa.analysis.ui.inspection.presentation.ShowDfaTraceInProblemsWindow
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.dfa.analysis.ui.inspection.highlight.DfaHighlightedTraceService
import com.intellij.dfa.analysis.ui.securityAnalysis.SecurityAnalysisCounterCollector
import com.intellij.host.HostProject
import com.intellij.notification.Notifications
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.wm.ToolWindow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.awt.Container
import java.io.File
import javax.swing.JButton
import javax.swing.JTabbedPane
import javax.swing.SwingUtilities

class SecurityAnalysisProblemTabTest {
    private val project = HostProject()
    private val path = File("src/test/resources/dfa/ui/UserDao.java").absolutePath
    // source request.getParameter("name") (8:23), name (9:63), sink query (10:58)
    private val steps = listOf(DfaLocation(path, 262, 290, 8, 23), DfaLocation(path, 354, 358, 9, 63), DfaLocation(path, 423, 428, 10, 58))

    @BeforeEach
    fun setUp() {
        val application = Application()
        application.extensionArea.registerExtension(ProblemsView.PANEL_PROVIDER_EP, SecurityAnalysisViewPanelProvider::class.java.name)
        application.extensionArea.registerExtension("com.intellij.notificationGroup", "securityAnalysis.tab.closed")
        ApplicationManager.setApplication(application)
        // The tab is offered only while this setting is on. The closing test turns it off, so it
        // is set again before each test.
        AdvancedSettings.setBoolean(SecurityAnalysisProblemTab.CAN_SHOW_PROBLEM_TAB_SETTING_ID, true)
        // The logged events are shared state, cleared so that one test's events cannot satisfy
        // another test's check.
        SecurityAnalysisCounterCollector.group.logged.clear()
    }

    @AfterEach
    fun tearDown() {
        project.dispose()
        // Clearing the application lets the next setUp install a fresh one.
        ApplicationManager.setApplication(null)
    }

    /**
     * Runs action on the Swing event thread and waits. The result is set there and read back here,
     * so a null from action comes back as null.
     */
    private fun <T> edt(action: () -> T): T {
        var result: T? = null
        SwingUtilities.invokeAndWait { result = action() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun openWithTrace(): Pair<ToolWindow, SecurityAnalysisProblemTab.JBTabsWithDescription> {
        val window = edt { ProblemsView.open(project).also { it.show() } }
        val panel = edt { DfaTracePanel(project, listOf(DfaTrace(project, steps, "taint.sql"))) }
        // The title given here becomes the sub-tab title that the first test checks.
        runBlocking { SecurityAnalysisProblemTab.createPanelIfNeededAndShowTab(project, "sql UserDao.java:8:23", panel) }
        val tab = runBlocking { SecurityAnalysisProblemTab.getTab(project) }!!
        return window to tab.content as SecurityAnalysisProblemTab.JBTabsWithDescription
    }

    /**
     * Suspends until the highlighted-trace flow emits a value matching predicate, failing after 5
     * seconds, so assertions wait for highlighting that is updated asynchronously.
     */
    private fun highlighted(predicate: (DfaHighlightedTraceData?) -> Boolean): DfaHighlightedTraceData? = runBlocking {
        withTimeout(5000) { DfaHighlightedTraceService.getInstance(project).highlightedTrace.first(predicate) }
    }

    @Test
    fun `a trace opens in a sub-tab, selecting its sink selects that range, and closing the sub-tab brings the description back`() {
        val (_, tabs) = openWithTrace()
        // Child 1 of the tab content holds the sub-tabs; the description panel is hidden while a
        // trace is open.
        val subTabs = edt { tabs.getComponent(1) as JTabbedPane }
        assertFalse(edt { tabs.descriptionPanel.isVisible })
        assertEquals(listOf("sql UserDao.java:8:23"), edt { (0 until subTabs.tabCount).map(subTabs::getTitleAt) })
        // Opening a trace highlights it with the first step, index 0, selected.
        assertEquals(0, highlighted { it?.selectedStepIdx == 0 }!!.selectedStepIdx)

        val panel = edt { tabs.getSelectedTab() as DfaTracePanel }
        // Row 3 selects the third trace step, the sink at offsets 423-428. This moves the editor
        // selection to that range and the highlighted step to index 2 of the 3 steps.
        edt { panel.tree.setSelectionRow(3) }
        val editor = FileEditorManager.getInstance(project).selectedTextEditor!!
        assertEquals(423 to 428, editor.selectionModel.selectionStart to editor.selectionModel.selectionEnd)
        assertEquals(3, highlighted { it?.selectedStepIdx == 2 }!!.traceSize)

        // Component 1 of the sub-tab header is its close button. Closing the last sub-tab shows
        // the description again and clears the highlighting to null.
        edt { ((subTabs.getTabComponentAt(0) as Container).getComponent(1) as JButton).doClick() }
        assertTrue(edt { tabs.descriptionPanel.isVisible })
        assertNull(highlighted { it == null })
    }

    @Test
    fun `hiding the Problems view clears the highlighting and showing it highlights the selected trace again`() {
        val (window, _) = openWithTrace()
        highlighted { it != null }
        // Hiding the window sets the highlighted trace to null; showing it again restores the
        // trace with step 0 selected.
        edt { window.hide() }
        highlighted { it == null }
        edt { window.show() }
        assertEquals(0, highlighted { it != null }!!.selectedStepIdx)
    }

    @Test
    fun `closing the tab turns the setting off, notifies once and logs it, and the provider then gives no tab`() {
        val (window, _) = openWithTrace()
        // Removing the tab's content from the tool window has three effects checked below: the
        // setting goes off, one notification of the closed-tab group is shown, and the event is
        // logged.
        edt { window.contentManager.removeContent(window.contentManager.findContent(SecurityAnalysisProblemTab.TAB_ID), true) }
        assertFalse(SecurityAnalysisProblemTab.isTabEnabled())
        assertEquals(listOf("securityAnalysis.tab.closed"), project.getUserData(Notifications.Bus.SHOWN)!!.map { it.groupId })
        assertTrue("tab.closed" in SecurityAnalysisCounterCollector.group.logged)
        // With the setting off, the provider creates no panel, so the tab does not come back.
        assertNull(SecurityAnalysisViewPanelProvider(project).create())
    }

    @Test
    fun `the quick fix opens the descriptor's traces in the tab under its rule and place, and logs the trace opened`() {
        edt { ProblemsView.open(project) }
        val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByPath(path)!!)!!
        val traces = listOf(DfaTrace(project, steps, "taint.sql"), DfaTrace(project, steps.drop(1), "taint.sql"))
        // The 2 given to the fix shows up in the sub-tab title, between the rule and the place.
        val fix = ShowDfaTraceInProblemsWindow(2, "taint.sql")
        fix.applyFix(project, DfaTraceProblemDescriptor(file, traces, "SQL injection"))

        // The fix opens the tab asynchronously, so the test polls every 10 ms, for up to 5
        // seconds, first for the tab and then for a selected trace panel.
        val tabs = runBlocking { withTimeout(5000) { while (SecurityAnalysisProblemTab.getTab(project) == null) kotlinx.coroutines.delay(10) } ; SecurityAnalysisProblemTab.getTab(project)!! }
            .content as SecurityAnalysisProblemTab.JBTabsWithDescription
        val panel = runBlocking { withTimeout(5000) { var p: DfaTracePanel? = null; while (p == null) { kotlinx.coroutines.delay(10); p = edt { tabs.getSelectedTab() as? DfaTracePanel } }; p } }
        val subTabs = edt { tabs.getComponent(1) as JTabbedPane }
        assertEquals("taint.sql 2 UserDao.java:1:1", edt { subTabs.getTitleAt(0) })
        assertEquals(2, edt { panel.tree.model.getChildCount(panel.tree.model.root) })
        // The open event is also logged asynchronously, with the file as the trace's origin, so it
        // is polled for the same way.
        runBlocking { withTimeout(5000) { while ("tab.trace.opened trace_origin=FILE" !in SecurityAnalysisCounterCollector.group.logged) kotlinx.coroutines.delay(10) } }
    }

    @Test
    fun `the security-tab job shows the trace of the first finding of an IR file, its step selecting the finding's range`() {
        // what the job prints for the IR file
        fun securityTab(file: String): String {
            val out = java.io.ByteArrayOutputStream()
            val saved = System.out
            System.setOut(java.io.PrintStream(out, true))
            try {
                com.intellij.host.Launcher.main(arrayOf("security-tab", "src/test/resources/ir/$file"))
            } finally {
                System.setOut(saved)
            }
            return out.toString()
        }
        var out = securityTab("null-across-call.irt")
        assertTrue(out.contains("sub-tabs [NullDereference null-across-call.irt:14:5]"), out)
        // main's finding comes first: getNull's return, the call, the dereference
        assertTrue(out.contains("step 3: null-across-call.irt:13:5-23\": editor selects 108-126 \"x = call getNull()\""), out)
        assertTrue(out.contains("step 4: null-across-call.irt:14:5-12\": editor selects 131-138 \"deref x\""), out)
        out = securityTab("taint-flow.irt")
        // the taint trace: source, call, passOn's return, the call's result, sink
        assertTrue(out.contains("sub-tabs [taint.sql taint-flow.irt:21:5]"), out)
        assertTrue(out.contains("step 3: taint-flow.irt:11:5-13\": editor selects 93-101 \"return s\""), out)
        assertTrue(out.contains("step 5: taint-flow.irt:21:5-19\": editor selects 237-251 \"sink(t, \"sql\")\""), out)
        out = securityTab("null-through-parameter.irt")
        // relay's constant result, a finding at its own place only, is passed over for walk's, traced through relay's parameter
        assertTrue(out.contains("sub-tabs [NullDereference null-through-parameter.irt:15:5]"), out)
        assertTrue(out.contains("step 4: null-through-parameter.irt:7:5-13\": editor selects 60-68 \"return p\""), out)
    }
}
