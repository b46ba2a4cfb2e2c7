/*
 * Shows a modal dialog listing the given items in a JBList, with an optional description above it,
 * and returns the chosen item, or null when cancelled.
 */
package com.intellij.jpa.jpb.model.ui.dialog

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBList
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel

import javax.swing.DefaultListModel
import javax.swing.ListCellRenderer

/**
 * A generic dialog for selecting an item from a collection.
 */
open class ItemSelectionDialog<T: Any?>(
    project: Project?,
    private val items: Collection<T>,
    @NlsContexts.DialogTitle title: String = JpaModelBundle.message("dialog.title.select.item"),
    @NlsContexts.Label private val description: String? = null,
    cellRenderer: ListCellRenderer<T>? = null
) : DialogWrapper(project) {

    /**
     * The model is filled once here, so later changes to items do not appear; the custom renderer
     * replaces the default only when one is given.
     */
    private val selector = JBList(DefaultListModel<T>().apply { addAll(items) }).apply {
        if (cellRenderer != null) {
            setCellRenderer(cellRenderer)
        }
    }

    init {
        this.title = title
        // This must follow the title assignment and the selector initializer, because
        // DialogWrapper's init builds the content through createCenterPanel.
        init()
    }

    fun getSelectedItem(): T? = this.selector.selectedValue

    override fun createCenterPanel(): BorderLayoutPanel {
        val panel = JBUI.Panels.simplePanel()
        description?.let { panel.addToTop(JBLabel(it)) }
        panel.addToCenter(this.selector)
        return panel
    }

    fun showAndGetItem(): T? {
        // Null also results when OK is pressed with nothing selected.
        return if (showAndGet()) getSelectedItem() else null
    }
}
