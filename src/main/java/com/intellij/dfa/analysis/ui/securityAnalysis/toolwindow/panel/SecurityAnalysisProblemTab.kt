package com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel

import com.intellij.analysis.problemsView.toolWindow.ProblemsView
import com.intellij.analysis.problemsView.toolWindow.ProblemsViewTabWithMetrics
import com.intellij.analysis.problemsView.toolWindow.ProblemsViewToolWindowUtils
import com.intellij.dfa.analysis.ui.inspection.UiDfaBundle
import com.intellij.dfa.analysis.ui.inspection.components.DfaTracePanel
import com.intellij.dfa.analysis.ui.inspection.components.terminateTraceHighlighting
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.EDT
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.openapi.wm.impl.content.ToolWindowContentUi
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.content.Content
import com.intellij.ui.tabs.JBTabs
import com.intellij.ui.tabs.JBTabsFactory
import com.intellij.ui.tabs.TabInfo
import com.intellij.ui.tabs.TabsListener
import com.intellij.ui.tabs.impl.JBTabsImpl
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.messages.MessageBusConnection
import java.awt.BorderLayout
import java.awt.ComponentOrientation
import java.awt.Dimension
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Serves as a tab for security analysis findings within the Problems tool window.
 * This class provides functionality to display, manage, and interact with security analysis results.
 *
 * @property project The IntelliJ Platform [Project] associated with this tab.
 */
class SecurityAnalysisProblemTab(override val project: Project) : ProblemsViewTabWithMetrics(), Disposable {
    companion object {
        /**
         * The tab id is the same localized string that getName returns. getTabById and
         * findContent(getName(0)) therefore refer to the same tab.
         */
        val TAB_ID = UiDfaBundle.message("ui.security.analysis.panel.tab.name")
        const val CAN_SHOW_PROBLEM_TAB_SETTING_ID = "SecurityAnalysis.canShowProblemTab"

        /**
         * Determines if the security analysis problem tab should be enabled based on advanced settings.
         *
         * @return `true` if the tab is enabled; `false` otherwise.
         */
        fun isTabEnabled(): Boolean = AdvancedSettings.getBoolean(CAN_SHOW_PROBLEM_TAB_SETTING_ID)

        /**
         * Updates the enabled state of the security analysis problem tab based on advanced settings.
         *
         * @param value Whether the tab should be enabled.
         */
        fun setTabEnabled(value: Boolean) = AdvancedSettings.setBoolean(CAN_SHOW_PROBLEM_TAB_SETTING_ID, value)

        /**
         * Removes any existing tab and installs a new one, if the tab is enabled.
         *
         * @param project The project associated with the tab.
         */
        suspend fun createNewTab(project: Project): Unit = withContext(Dispatchers.EDT) {
            // When the setting is off, nothing happens, and any existing tab is left in place.
            if (isTabEnabled()) {
                val oldTab = getTab(project)
                // The listener is detached before removal, so it receives no event for the content
                // removal performed below.
                oldTab?.removeContentManagerListener()
                oldTab?.removeTab()
                createAndInstallTab(project)
            }
        }

        /**
         * Selects the security analysis problem tab in the problems view.
         *
         * @param project The project associated with the tab.
         */
        suspend fun selectTab(project: Project) = withContext(Dispatchers.EDT) {
            ProblemsViewToolWindowUtils.selectTab(project, TAB_ID)
        }

        /**
         * Creates and installs the security analysis problem tab.
         *
         * @param project The project associated with the tab.
         */
        private suspend fun createAndInstallTab(project: Project) = withContext(Dispatchers.EDT) {
            SecurityAnalysisProblemTab(project).installOnToolWindow()
        }

        /**
         * Retrieves the security analysis problem tab if it exists.
         *
         * @param project The project associated with the tab.
         * @return The existing tab or `null`.
         */
        suspend fun getTab(project: Project): SecurityAnalysisProblemTab? = withContext(Dispatchers.EDT) {
            // A tab with this id but of another type yields null.
            ProblemsViewToolWindowUtils.getTabById(project, TAB_ID) as? SecurityAnalysisProblemTab
        }

        /**
         * Manually removes an existing security analysis problem tab from the Problems view of the specified [project].
         * This method delegates to [ProblemsViewToolWindowUtils.removeTab] to remove the tab corresponding to
         * [SecurityAnalysisProblemTab.TAB_ID].
         *
         * If the tab cannot be cast to [SecurityAnalysisProblemTab], it is not removed.
         *
         * @param project The [Project] from which the security analysis problem tab should be removed.
         */
        suspend fun removeTab(project: Project) = withContext(Dispatchers.EDT) {
            // Nothing is removed when the tab under TAB_ID is not a SecurityAnalysisProblemTab.
            getTab(project)?.removeTab()
        }

        /**
         * Shows the given [DfaTracePanel] with an associated security issue ID in the specified [project].
         * If the security analysis problem tab does not exist, it will be created before the panel is added.
         *
         * - The tab serves as a container for all open [DfaTracePanel] instances.
         * - The tab hierarchy follows the model:
         *   **Project** → **Security Issues Tab** → **Opened Trace Panels**
         *
         * @param project The project associated with the tab.
         * @param problemID The unique identifier of the security issue, used to label the tab.
         * @param panel The [DfaTracePanel] to be displayed.
         */
        suspend fun createPanelIfNeededAndShowTab(project: Project, @NlsContexts.TabTitle problemID: String, panel: DfaTracePanel) = withContext(Dispatchers.EDT) {
            // installOnToolWindow does nothing when the Problems tool window is absent, so the
            // second getTab can still return null.
            val tab = getTab(project) ?: run { createAndInstallTab(project); getTab(project) }
            // The content set in init is expected to be the first child component. If it is not a
            // JBTabsWithDescription, the call returns without selecting the tab or adding the
            // panel.
            val descriptionPanel = tab?.components?.firstOrNull() as? JBTabsWithDescription ?: return@withContext
            selectTab(project)
            descriptionPanel.addTab(problemID, panel)
        }
    }

    /**
     * Provides a unique identifier for this tab within the Problems view.
     */
    override val tabId: String
        get() = TAB_ID

    /**
     * The usages tab identifier; the same as [TAB_ID].
     */
    override val usagesTabId: String = TAB_ID

    /**
     * Represents the count of security issues shown within the tab.
     */
    override var shownProblemsCount: Int = 0
        /**
         * Nothing in this class changes the count, so it stays 0.
         */
        private set

    /**
     * Establishes a connection to the project message bus for handling security analysis-related events.
     */
    private val connection: MessageBusConnection = project.messageBus.connect(this)

    /**
     * Listener registered on the content manager of the Problems tool window.
     */
    private val contentManagerListener = createContentManagerListener(project)

    /**
     * Initializes the tab by setting up content and event listeners for the security analysis panel.
     */
    init {
        val provider = SecurityAnalysisTabDescriptionProvider.getInstance(project)
        val content = JBTabsWithDescription(project, provider.createDescriptionPanel())
        // Disposing the tab disposes the container, and with it every DfaTracePanel registered in
        // addTab.
        Disposer.register(this, content)

        setContent(content)
        ProblemsView.getToolWindow(project)?.contentManager?.addContentManagerListener(contentManagerListener)

        Disposer.register(this) {
            // Once the project is disposed, the tool window is no longer queried.
            if (project.isDisposed) return@register
            removeContentManagerListener()
        }

        // Ties this tab's lifetime to the project-level security analysis disposable. Disposing
        // that also disposes the content and the message bus connection.
        Disposer.register(project.securityAnalysisProjectDisposable, this)

        // Both the provider's listeners and the tool window listener use this connection, so they
        // stop receiving events once it is disconnected.
        provider.installListeners(connection, this)
        connection.subscribe(ToolWindowManagerListener.TOPIC, SecurityAnalysisToolWindowManagerListener(project))
    }

    /**
     * Removes the content manager listener from the Problems tool window.
     */
    private fun removeContentManagerListener() {
        ProblemsView.getToolWindow(project)?.contentManager?.removeContentManagerListener(contentManagerListener)
    }

    /**
     * Retrieves the name of this tab as displayed in the UI.
     *
     * @param count Not used; the name does not depend on it.
     * @return The localized name of the tab.
     */
    override fun getName(count: Int): String = UiDfaBundle.message("ui.security.analysis.panel.tab.name")

    /**
     * Cleans up resources if the tab is disposed.
     */
    override fun dispose() {
        ProblemsView.getToolWindow(project)?.contentManager?.removeContentManagerListener(contentManagerListener)
        connection.disconnect()
    }

    /**
     * Updates the UI based on the tab selection state.
     * If selected, sets additional actions to the tool window.
     *
     * @param selected `true` if the tab is selected, `false` otherwise.
     */
    override fun selectionChangedTo(selected: Boolean) {
        super.selectionChangedTo(selected)
        // Gear actions are set only on selection. Nothing is reset here when the tab is
        // deselected.
        if (!selected) return
        (ProblemsView.getToolWindow(project) as? ToolWindowEx)?.setAdditionalGearActions(
            ActionManager.getInstance().getAction("SecurityAnalysis.ProblemsViewConfiguratorActionsGroup") as? ActionGroup)
    }

    /**
     * Removes the tab from the Problems View and disposes the resources.
     * This method is called internally to ensure proper cleanup when the tab is no longer needed.
     */
    private fun removeTab() {
        // The content is removed from the Problems view before this tab is disposed.
        ProblemsViewToolWindowUtils.removeTab(project, TAB_ID)
        Disposer.dispose(this)
    }

    /**
     * Configures the content settings for this tab when it's added to the Problems tool window.
     *
     * This function marks the tab as closeable, adds an icon to represent the tab in the UI,
     * sets the label orientation to right-to-left,
     * and sets not selected tab icon transparent.
     *
     * @param content The [Content] instance representing this tab in the Problems tool window.
     */
    override fun customizeTabContent(content: Content) {
        val tabContent = content
        tabContent.isCloseable = true
        tabContent.putUserData(ToolWindow.SHOW_CONTENT_ICON, true)
        tabContent.putUserData(Content.TAB_LABEL_ORIENTATION_KEY, ComponentOrientation.RIGHT_TO_LEFT)
        // A false value keeps this tab's icon opaque while another tab is selected.
        tabContent.putUserData(ToolWindowContentUi.NOT_SELECTED_TAB_ICON_TRANSPARENT, false)
    }

    /**
     * Installs the tab onto the Problems tool window, creating a new content section if needed.
     */
    private fun installOnToolWindow() {
        // Callers reach this through createAndInstallTab, which switches to the EDT.
        ThreadingAssertions.assertEventDispatchThread()
        // If content with this name already exists, its component is replaced. Otherwise new
        // content is created. Nothing happens without the Problems tool window.
        ProblemsView.getToolWindow(project)?.contentManager?.let { contentManager ->
            contentManager.findContent(getName(0))?.setComponent(this)
                ?: contentManager.factory.createContent(this, getName(0), false).let(contentManager::addContent)
        }
    }

    /**
     * A composite [JPanel] that contains a [JBTabs] instance for managing multiple tabs,
     * along with an optional descriptive [JPanel] that is displayed when no tabs are present.
     *
     * @property project The [Project] associated with this tabbed view.
     * @property descriptionPanel The description panel displayed when no tabs are present.
     */
    class JBTabsWithDescription(val project: Project,
                                val descriptionPanel: JPanel) : JPanel(BorderLayout()), Disposable {
        /**
         * The [JBTabs] instance used to manage multiple tabs related to security issue traces.
         */
        private val tabs: JBTabs = JBTabsFactory.createTabs(project)

        /**
         * Initializes the panel, adding the description panel and the tab container.
         * Configures the selection listener.
         */
        init {
            // The description fills the center and the tabs sit on top.
            // updateDescriptionVisibility keeps exactly one of them visible.
            add(ScrollPaneFactory.createScrollPane(descriptionPanel), BorderLayout.CENTER)
            add(tabs.component, BorderLayout.NORTH)
            addTabListener()
            // A new container has no tabs, so only the description is shown at first.
            updateDescriptionVisibility()
        }

        override fun dispose() {
            // This also removes every listener added by addResizeListener.
            componentListeners.forEach { removeComponentListener(it) }
        }

        /**
         * Adds a new [DfaTracePanel] as a tab in the container.
         * The tab is labeled using the specified [problemID].
         *
         * @param problemID The unique identifier of the problem it used as the tab title.
         * @param panel The [DfaTracePanel] to be added as a tab.
         */
        fun addTab(problemID: String, panel: DfaTracePanel) {
            // Ties the panel's lifetime to this container, so panels still open are disposed along
            // with it.
            Disposer.register(this, panel)
            tabs.addOrSelectTab(problemID, panel)
            // Each call adds one more listener to this container, bound to the given panel. The
            // listener is removed when that panel is disposed, for example when its tab is closed.
            addResizeListener(panel)
            // Applies the current height right away, instead of waiting for the next resize event.
            panel.repaintWithPreferredHeight(this)
        }

        /**
         * Calculates the height of the panel excluding insets.
         *
         * @return The height available for tab display.
         */
        fun calculateHeight(): Int = height - insets.top - insets.bottom

        /**
         * Adds a resize listener to adjust the height of the given panel dynamically.
         *
         * @param component The panel to be adjusted when the component is resized.
         */
        fun addResizeListener(component: DfaTracePanel) {
            val listener = object : ComponentAdapter() {
                override fun componentShown(e: ComponentEvent?) {
                    // This re-highlights the selected tab, not necessarily this listener's panel.
                    // With several listeners registered, this runs once per listener.
                    component.repaintWithPreferredHeight(this@JBTabsWithDescription)
                    (getSelectedTab() as? DfaTracePanel)?.highlightSelectedTrace(project)
                }

                // Hiding the container clears the editor trace highlighting. componentShown
                // restores it for whichever tab is selected.
                override fun componentHidden(e: ComponentEvent?) {
                    terminateTraceHighlighting(project = project)
                }

                override fun componentResized(e: ComponentEvent) {
                    component.repaintWithPreferredHeight(this@JBTabsWithDescription)
                }
            }
            addComponentListener(listener)
            Disposer.register(component) { removeComponentListener(listener) }
        }

        /**
         * Repaints this panel with a preferred height based on the [JBTabsWithDescription] component.
         * Ensures proper layout updates and visual refresh.
         *
         * @param component The [JBTabsWithDescription] used to calculate the preferred height.
         */
        fun DfaTracePanel.repaintWithPreferredHeight(component: JBTabsWithDescription) {
            val height = component.calculateHeight()
            // Only the height matters here. The tabs sit in the NORTH region of a BorderLayout,
            // which stretches them to full width and gives them their preferred height. For
            // example, a container 600 high with insets of 5 on top and bottom gives 590.
            preferredSize = Dimension(0, height)
            revalidate()
            repaint()
        }

        /**
         * Updates the visibility of the description panel and tab container based on the presence of tabs.
         *
         * - If there are no tabs, only the description panel is visible.
         * - If at least one tab exists, only the tab container is visible.
         *
         * This method should be called whenever tabs are added or removed to ensure proper UI updates.
         */
        fun updateDescriptionVisibility() {
            // With zero tabs only the description is shown. With one or more, only the tabs are
            // shown.
            descriptionPanel.isVisible = tabs.tabCount == 0
            tabs.component.isVisible = tabs.tabCount > 0
        }

        /**
         * Retrieves the currently selected tab component.
         *
         * @return The selected tab's component, or `null` if no tab is selected.
         */
        fun getSelectedTab(): JComponent? = tabs.selectedInfo?.component

        /**
         * Adds a new tab or selects an existing one within the receiving `JBTabs` instance.
         *
         * - If a tab with the same [problemID] already exists, it is removed and replaced.
         * - The newly added or updated tab is then selected.
         * - Ensures the description panel visibility is updated based on the number of tabs.
         *
         * This method helps manage unique security issue trace panels.
         *
         * @param problemID The unique identifier of the problem, used as the tabbed title.
         * @param panel The JPanel to be added as a tab.
         */
        fun JBTabs.addOrSelectTab(problemID: String, panel: JPanel) {
            // The existing tab is looked up before the new one with the same title is added, so
            // the lookup cannot return the new tab. The new tab is then added before the old one
            // is removed. The tab count therefore never drops to zero in between, and the
            // description panel does not flash.
            val existingTab = this.tabs.find { it.text == problemID }
            val newTab = addCloseableTab(problemID, panel)
            existingTab?.let {
                // Removing the old tab fires tabRemoved, which disposes its DfaTracePanel and
                // refreshes the highlighting and visibility.
                removeTab(it)
                (this as? JBTabsImpl)?.resetTabsCache()
            }
            // The new tab is selected with a focus request.
            select(newTab, true)
            updateDescriptionVisibility()
        }

        /**
         * Adds a new closeable tab to the receiving tabbed pane with the specified title and panel.
         *
         * @param problemID The unique identifier of the problem used as the tab title.
         * @param panel The `JPanel` to be added as the tab's content.
         * @return The newly created `TabInfo` instance representing the tab.
         */
        private fun JBTabs.addCloseableTab(problemID: String, panel: JPanel): TabInfo =
            TabInfo(panel).apply {
                setText(problemID)
                setTabLabelActions(DefaultActionGroup(CloseTabLabelAction(this@addCloseableTab, this)), "unknown")
                this@addCloseableTab.addTab(this)
            }

        /**
         * Adds a tab selection listener to manage panel updates.
         */
        private fun addTabListener() {
            tabs.addListener(object : TabsListener {
                // A selection that is null or not a DfaTracePanel clears the highlighting.
                override fun selectionChanged(oldSelection: TabInfo?, newSelection: TabInfo?) {
                    (newSelection?.component as? DfaTracePanel)?.highlightSelectedTrace(project)
                        ?: terminateTraceHighlighting(project = project)
                }

                // The removed panel is disposed here, so closing a tab by any route releases it.
                override fun tabRemoved(tabToRemove: TabInfo) {
                    // If the selected tab is the one being removed, or is not a trace panel,
                    // highlighting is cleared instead of being reapplied.
                    val toRemove = tabToRemove.component
                    (toRemove as? DfaTracePanel)?.let { Disposer.dispose(it) }
                    (getSelectedTab() as? DfaTracePanel)?.takeIf { it != toRemove }?.highlightSelectedTrace(project)
                    ?: terminateTraceHighlighting(project = project)
                    // After the last tab is removed, the description panel becomes visible again.
                    updateDescriptionVisibility()
                }
            })
        }
    }

    /**
     * Action for closing a tab in a tabbed interface.
     * This is a bound to a [com.intellij.ui.tabs.TabInfo].
     *
     * @property tabs The `JBTabs` component where the tab resides.
     * @property tabInfo The `TabInfo` instance representing the tab to be closed.
     */
    private class CloseTabLabelAction(private val tabs: JBTabs,
                                      private val tabInfo: TabInfo) : DumbAwareAction(
        UiDfaBundle.message("ui.security.analysis.panel.tab.close.text"),
        null,
        AllIcons.Actions.Close
    ) {
        /**
         * Updates the presentation of the action.
         */
        init {
            templatePresentation.hoveredIcon = AllIcons.Actions.CloseHovered
        }

        /**
         * Executes the action to remove the tab bound to this action.
         *
         * @param e The `AnActionEvent` triggering this action.
         */
        override fun actionPerformed(e: AnActionEvent) {
            // Removal triggers the container's tabRemoved listener, which disposes the panel.
            tabs.removeTab(tabInfo)
        }

        /**
         * Determines the action update thread.
         *
         * @return `ActionUpdateThread.EDT`, ensuring UI updates occur on the Event Dispatch Thread.
         */
        override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT
    }
}
