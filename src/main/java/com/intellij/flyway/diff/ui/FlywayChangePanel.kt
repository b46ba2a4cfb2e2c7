/*
 * Shows one change from the Flyway diff preview as SQL in a preview editor, optionally topped by a
 * panel for editing the underlying Liquibase tag. init fetches the editor for model.sql and then
 * builds both parts on the EDT. Edits made in merge panels become new FlywayChangeModel instances
 * whose SQL comes from generateSql. generateSql renders a temporary changelog that holds only that
 * one change.
 */
package com.intellij.flyway.diff.ui

import com.intellij.flyway.diff.action.FlywayChangeModel
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.core.model.dbprop.MockDbProperties
import com.intellij.jpa.jpb.model.ui.editor.PreviewTextEditor
import com.intellij.liquibase.core.msg.LiquibaseResourceBundle
import com.intellij.liquibase.orm.LiquibaseSqlGenerator
import com.intellij.liquibase.orm.config.LiquibaseChange
import com.intellij.liquibase.orm.gui.AbstractChangePanel
import com.intellij.liquibase.orm.gui.AbstractMergePanel
import com.intellij.liquibase.orm.gui.ChangeModel
import com.intellij.liquibase.orm.gui.PreconditionModel
import com.intellij.liquibase.orm.gui.RollbackModel
import com.intellij.liquibase.orm.util.showDiffGenerationGroupNotification
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.EDT
import com.intellij.psi.xml.XmlTag
import java.awt.BorderLayout
import javax.swing.tree.DefaultMutableTreeNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FlywayChangePanel(
    dialog: FlywayDiffPreviewDialog,
    changeNode: DefaultMutableTreeNode,
    val model: FlywayChangeModel,
    val dbProperties: DbProperties
) : AbstractChangePanel(
    dialog, changeNode
) {

  /**
   * Given to merge panels in the top area. It builds a SAFE FlywayChangeModel from the generated
   * SQL, and falls back to the superclass when no SQL can be generated.
   */
  private val changeModelCreator =
      object : AbstractMergePanel.ChangeModelCreator() {
          override fun create(xmlTag: XmlTag,
                              preconditionsModel: PreconditionModel?,
                              rollbackModel: RollbackModel?): ChangeModel? {
              val changelogSource = generateSql(xmlTag)?: return super.create(xmlTag, preconditionsModel, rollbackModel)
              return FlywayChangeModel(xmlTag, LiquibaseChange.DangerLevel.SAFE, changelogSource)
          }
      }

  override suspend fun init() {
    // The editor is fetched before switching, and the Swing components are added only on the EDT.
    val fileEditor = dialog.getTextEditor(model.sql) as PreviewTextEditor

    withContext(Dispatchers.EDT) {
      initTopPanel(changeNode, fileEditor)
      add(fileEditor.component, BorderLayout.CENTER)
    }
  }

    private fun initTopPanel(changeNode: DefaultMutableTreeNode,
                             fileEditor: PreviewTextEditor) {
        // A change with no XML tag, or one under a node whose user object is "Ignored", gets only
        // the SQL editor.
        val xmlTag = model.xmlTag ?: return
        if ((changeNode.parent as? DefaultMutableTreeNode)?.userObject == "Ignored") return

        // addNotNullConstraint gets the Flyway panel; any other tag goes to
        // createAntagonistChangePanel, and a null result adds nothing.
        val panel = if (model.tagName == "addNotNullConstraint") {
            FlywayAddNotNullConstraintPanel(fileEditor, xmlTag, this)
        }
        else createAntagonistChangePanel(model.tagName)

        if (panel != null) {
            // Only merge panels take the creator.
            if(panel is AbstractMergePanel) {
                panel.changeModelCreator = changeModelCreator
            }
            add(panel, BorderLayout.NORTH)
        }
    }

    // Builds a temporary changelog holding only the given change and renders it as SQL.
    fun generateSql(changeTag: XmlTag): String? {
        // Requires the nesting databaseChangeLog > changeSet > change; anything else warns and
        // returns null.
        val changeSetTag = changeTag.parentTag
        val dbChangeLogTag = changeSetTag?.parentTag
        if (dbChangeLogTag?.localName == "databaseChangeLog") {
            // changeSetTag is non-null here because dbChangeLogTag was derived from it. Working on
            // copies keeps the original tags unchanged.
            val tmpChangeSetTag = changeSetTag!!.copy() as XmlTag
            // A changeSet holding three changes becomes a copy holding only this one.
            tmpChangeSetTag.subTags.forEach { it.delete() }
            tmpChangeSetTag.addSubTag(changeTag.copy() as XmlTag, false)
            // The root's own attributes stay, while every changeSet in it is replaced by the
            // single temporary one.
            val tmpDbChangeLogTag = dbChangeLogTag.copy() as XmlTag
            tmpDbChangeLogTag.subTags.forEach { it.delete() }
            tmpDbChangeLogTag.addSubTag(tmpChangeSetTag, false)
            // The SQL is generated with mock properties that carry only the database type.
            return LiquibaseSqlGenerator.getInstance(dialog.project)
                .generateOnlySql(tmpDbChangeLogTag, MockDbProperties(dbProperties.type))
        }
        val project = changeTag.project
        showDiffGenerationGroupNotification(
            project, LiquibaseResourceBundle.message("changelog.tag.add.not.null.constraint.not.found"),
            NotificationType.WARNING )
        return null
    }
}
