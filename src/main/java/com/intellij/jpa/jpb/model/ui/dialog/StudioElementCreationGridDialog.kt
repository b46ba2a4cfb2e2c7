/*
 * Base for element-creation dialogs that lay out captioned inputs in a two-column MigLayout grid,
 * with the label on the left and the component on the right. Subclasses add rows in
 * setupComponents, which createCenterPanel runs when the dialog builds its content. Rows added
 * with an id are kept so their visibility and enabled state can be toggled later. A
 * source-language selector may be added as a row and is post-processed on OK.
 */
package com.intellij.jpa.jpb.model.ui.dialog

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.jpa.jpb.model.ui.SourceLanguageRadioButtonPanel
import com.intellij.jpa.jpb.model.ui.StudioMigLayout
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.psi.PsiDirectory
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBPanel
import com.intellij.ui.scale.JBUIScale

import javax.swing.JComponent

import net.miginfocom.layout.AC
import net.miginfocom.layout.CC
import net.miginfocom.layout.LC

abstract class StudioElementCreationGridDialog<Result>(
    project: Project,
    directory: PsiDirectory,
    @NlsContexts.DialogTitle title: String
) : StudioElementCreationDialog<Result>(project, directory, title) {

    companion object {
        const val SOURCE_ROOT = "DESTINATION_FOLDER"
        const val PACKAGE_ROOT = "TARGET_PACKAGE"
    }

    /**
     * Read while mainPanel is built during construction and on every addComponent call; true
     * narrows the horizontal grid gap from 5px to 2px and gives components scaled side gaps
     * instead.
     */
    protected open fun hasExtraPaddingComponents(): Boolean = false

    /**
     * Maps a row id to its label and component; a repeated id replaces the earlier entry, though
     * both rows stay in the panel.
     */
    protected val rows = mutableMapOf<String, Pair<JBLabel, JComponent>>()
    protected val rowConstraints = AC().align("center")
    protected val columnConstraints = AC().index(1).grow().fill()

    /**
     * wrapAfter(2) starts a new row after each label and component pair, and hideMode(3) makes
     * hidden rows take no space, so setVisible collapses them.
     */
    private fun layoutConstraints() =
        LC().insets("5px", "2px", "2px", "5px").gridGap(if (hasExtraPaddingComponents()) "2px" else "5px", "10px").hideMode(3)
            .wrapAfter(2)
    protected val mainPanel: JBPanel<*> = JBPanel<JBPanel<*>>(StudioMigLayout(layoutConstraints(), columnConstraints, rowConstraints))

    protected val languageRadioButtonPanel = SourceLanguageRadioButtonPanel(project)

    fun getGenerationLanguage() = languageRadioButtonPanel.getSelectedItem() ?: SourceLanguage.JAVA

    override fun createCenterPanel(): JComponent {
        setupComponents()
        return this.mainPanel
    }

    abstract fun setupComponents()

    @JvmOverloads
    fun addComponent(
        @NlsContexts.Label caption: String,
        component: JComponent,
        id: String? = null,
        componentConstraints: CC? = null,
        labelConstraints: CC? = null
    ): Pair<JBLabel, JComponent> {
        val label = JBLabel(caption)

        if (labelConstraints != null) {
            mainPanel.add(label, labelConstraints)
        } else {
            mainPanel.add(label)
        }
        // Explicit componentConstraints take precedence; the extra side gaps are used only without
        // them.
        if (componentConstraints != null) {
            mainPanel.add(component, componentConstraints)
        } else if (hasExtraPaddingComponents()) {
            mainPanel.add(component, getExtraGapConstraints())
        } else {
            mainPanel.add(component)
        }
        if (id != null) {
            rows[id] = label to component
        }
        return label to component
    }

    /**
     * Scales 3 pixels by the IDE scale, giving for example 6px on each side at 200%.
     */
    private fun getExtraGapConstraints() =
        CC().gapX(JBUIScale.scale(3).toString() + "px", JBUIScale.scale(3).toString() + "px")

    fun addLanguageSelectIfNeeded() {
        if (languageRadioButtonPanel.shouldBeAdded()){
            addComponent(JpaModelBundle.message("elementCreationDialog.scaffoldingLanguage"), languageRadioButtonPanel)
        }
    }

    /**
     * Hides both label and component, whereas setEnabled changes only the component; unknown ids
     * are ignored.
     */
    fun setVisible(id: String, visible: Boolean) {
        val pair = rows[id] ?: return
        pair.first.setVisible(visible)
        pair.second.setVisible(visible)
    }

    fun setEnabled(id: String, enabled: Boolean) {
        val pair = rows[id] ?: return
        pair.second.setEnabled(enabled)
    }

    /**
     * Checks if the row with the given ID is visible.
     * Returns `false` if the row doesn't exist or is not visible.
     */
    fun isVisible(id: String): Boolean {
        return rows[id]?.first?.isVisible ?: false
    }

    override fun doOKAction() {
        // Only a selector that was offered is post-processed, matching the condition in
        // addLanguageSelectIfNeeded.
        if (languageRadioButtonPanel.shouldBeAdded()){
            languageRadioButtonPanel.postProcess()
        }
        super.doOKAction()
    }
}
