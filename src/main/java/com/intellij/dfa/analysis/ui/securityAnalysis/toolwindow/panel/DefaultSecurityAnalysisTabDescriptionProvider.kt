/*
 * Builds the Swing panel that describes security analysis: a bold heading above an HTML text pane,
 * placed inside a centering wrapper panel. createDescriptionPanel passes localized title and
 * description strings to getAnalysisTextPanel, which builds the body with getSimpleHtmlPane, and
 * then wraps the result with alignPanel. Subclasses can call the protected helpers with their own
 * strings.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel

import com.intellij.dfa.analysis.ui.inspection.UiDfaBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.ui.BrowserHyperlinkListener
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.HTMLEditorKitBuilder
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JComponent
import javax.swing.JEditorPane
import javax.swing.JPanel

open class DefaultSecurityAnalysisTabDescriptionProvider(protected val project: Project) : SecurityAnalysisTabDescriptionProvider {
    override fun createDescriptionPanel(): JPanel = alignPanel(
        component = getAnalysisTextPanel(
            title = UiDfaBundle.message("ui.dfa.trace.viewer.title"),
            description = UiDfaBundle.message("ui.dfa.trace.viewer.description")
        )
    )

    protected fun getAnalysisTextPanel(title: String, description: String): JPanel {
        val panel = JPanel(GridBagLayout())
        val label = JBLabel(title)
        label.setFont(JBFont.h3().asBold())

        val c = GridBagConstraints()
        c.gridwidth = 1
        // JBUI.insets(10, 0) puts 10 scaled pixels above and below each cell and none at the
        // sides, which spaces the heading from the text.
        c.insets = JBUI.insets(10, 0)
        c.anchor = GridBagConstraints.LINE_START

        c.gridx = 0
        c.gridy = 0

        panel.add(label, c)

        val text = getSimpleHtmlPane(description)
        // GridBagLayout copies the constraints when a component is added, so changing only gridy
        // here moves the text pane to row 1 and leaves the label in row 0, with the same insets
        // and left alignment.
        c.gridy = 1
        panel.add(text, c)
        return panel
    }

    protected fun alignPanel(component: JComponent): JPanel {
        val res = JPanel(GridBagLayout())
        val constraints = GridBagConstraints()
        constraints.gridx = 0
        constraints.gridy = 0
        // There is only one cell, so any non-zero weight gives it all the extra space. With fill
        // NONE and anchor CENTER, the component keeps its preferred size and stays centred.
        constraints.weightx = 0.33
        constraints.weighty = 1.0
        constraints.anchor = GridBagConstraints.CENTER
        constraints.fill = GridBagConstraints.NONE
        res.add(component, constraints)
        return res
    }

    protected fun getSimpleHtmlPane(@NlsSafe content: String): JEditorPane {
        val pane = JEditorPane()
        pane.background = UIUtil.getPanelBackground()
        // Links clicked in the description open in the external browser.
        pane.addHyperlinkListener(BrowserHyperlinkListener.INSTANCE)
        pane.isEditable = false
        // Setting the editor kit replaces the pane's document, so the text is assigned afterwards
        // so that it is parsed as HTML.
        pane.editorKit = HTMLEditorKitBuilder.simple()
        pane.text = content
        pane.isFocusable = false
        return pane
    }
}
