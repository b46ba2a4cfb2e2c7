/*
 * Combo box for choosing among PSI directories, each wrapped in an ItemWrapper and drawn with its
 * icon and project-relative path.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.ide.util.DirectoryChooser.ItemWrapper
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.psi.PsiDirectory
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.dsl.listCellRenderer.listCellRenderer

open class SourceRootComboBox(val project: Project) : ComboBox<ItemWrapper>() {
    open val selectedDirectory: PsiDirectory?
        get() {
            // Null when nothing is selected.
            val wrapper = this.item
            return wrapper?.directory
        }

    init {
        renderer = listCellRenderer("") {
            icon(value.icon)
            text(value.relativeToProjectPath)
        }
    }

    fun setModel(directories: List<PsiDirectory>, selectedPsiDirectory: PsiDirectory? = null) {
        val dirs = directories.map { ItemWrapper(it, "") }
        // The selection is the wrapper whose directory equals selectedPsiDirectory; when none
        // matches, nothing is selected.
        val select = dirs.firstOrNull { it.directory == selectedPsiDirectory }
        // Replaces the whole model, so earlier items and selection are discarded.
        setModel(CollectionComboBoxModel(dirs.toMutableList(), select))
    }
}
