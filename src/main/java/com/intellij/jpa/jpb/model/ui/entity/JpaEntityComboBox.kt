/*
 * Builds the list cell renderer for entity combo boxes: each row shows the entity's icon and class
 * name with the package name in grey, and rows for base entities get the "Yellow" color from the
 * project's file color settings as their background.
 */
package com.intellij.jpa.jpb.model.ui.entity

import com.intellij.jpa.jpb.model.model.BaseEntity
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.util.JpaUiUtil
import com.intellij.openapi.project.Project
import com.intellij.ui.FileColorManager
import com.intellij.ui.dsl.listCellRenderer.listCellRenderer
import javax.swing.ListCellRenderer

fun createEntityRender(project: Project): ListCellRenderer<Entity> {
    // Looked up once when the renderer is created rather than for every rendered row.
    val colorManager = FileColorManager.getInstance(project)
    return listCellRenderer("") {
            val entity = value
            icon(JpaUiUtil.getIconForEntity(entity))
            text(entity.className)
            text(entity.packageName) {
                foreground = greyForeground
            }
            // Base entities are highlighted so they stand out from regular ones
            if (value is BaseEntity) {
                val color = colorManager.getColor("Yellow")
                background = color
            }
        }
}
