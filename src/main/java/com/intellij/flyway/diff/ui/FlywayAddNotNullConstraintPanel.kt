/*
 * Renders the edited not-null constraint tag to SQL through FlywayChangePanel. It then stores that
 * SQL both in the shared change model and in the preview editor.
 */
package com.intellij.flyway.diff.ui

import com.intellij.jpa.jpb.model.ui.editor.PreviewTextEditor
import com.intellij.liquibase.orm.gui.AddNotNullConstraintPanel
import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlTag

class FlywayAddNotNullConstraintPanel(fileEditor: PreviewTextEditor, xmlTag: XmlTag, private val flywayChangePanel: FlywayChangePanel)
    : AddNotNullConstraintPanel(fileEditor, xmlTag) {

    val project: Project = xmlTag.project

    override fun updateDocument() {
        // When the tag is not inside a changeSet within databaseChangeLog, neither the model nor
        // the editor changes.
        val changeLogContent = flywayChangePanel.generateSql(xmlTag) ?: return
        flywayChangePanel.model.sql = changeLogContent
        xmlFileEditor.text = changeLogContent
    }

}
