// Stand-in for the Liquibase-ORM plug-in's diff changelog action: the user sets up the diff in its
// dialog, the diff handler gives the changelog and the action shows it in its preview.
package com.intellij.liquibase.orm.action

import com.intellij.jpa.jpb.model.action.JpbProjectAction
import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.liquibase.orm.LiquibaseIntellijDiffGenerationHandler
import com.intellij.liquibase.orm.gui.ChangeLogCreationInfo
import com.intellij.liquibase.orm.gui.DiffChangeLogCreationDialog
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlTag

abstract class CreateDiffChangeLogAction : JpbProjectAction() {
  open val isCrossDbmsSupport: Boolean = true

  open fun getFileExt(): String = "xml"

  /** Lets the user choose the database types to write for; false stops the action. */
  open fun chooseDbTypes(project: Project): Boolean = true

  open fun getDiffDialogTitle(e: AnActionEvent?): String = "Diff Changelog"

  /** The file name the event suggests: the selected file's, without extension. */
  open fun getChangeLogFileName(e: AnActionEvent?): String? = null

  open fun createDiffChangeLogDialog(project: Project, e: AnActionEvent): ChangeLogCreationInfo =
    DiffChangeLogCreationDialog(project).apply { title = getDiffDialogTitle(e) }

  abstract fun showChangeLogPreviewDialog(e: AnActionEvent?, project: Project, changeLogTag: XmlTag, dbProperties: DbProperties,
                                          persistenceUnitName: String?, ormFramework: OrmFramework?)

  override fun doActionPerformed(e: AnActionEvent, project: Project) {
    if (!chooseDbTypes(project)) return
    val info = createDiffChangeLogDialog(project, e)
    if (!info.showAndGet()) return
    val changeLog = LiquibaseIntellijDiffGenerationHandler(project, null, info.dbProperties, info.persistenceUnitName, info.ormFramework).run()
                    ?: return
    showChangeLogPreviewDialog(e, project, changeLog, info.dbProperties, info.persistenceUnitName, info.ormFramework)
  }
}
