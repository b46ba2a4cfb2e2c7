// Stand-in for the Liquibase-ORM plug-in's handler of a diff: it runs the diff it is given (a task that
// gives the changelog of the differences) for the persistence unit and framework, and shows a changelog
// in the handler's preview; no differences give a notification instead.
package com.intellij.liquibase.orm.action

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.liquibase.orm.util.showDiffGenerationGroupNotification
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.psi.xml.XmlTag

abstract class DiffGeneratorHandler(val e: AnActionEvent?, val project: Project, val dbProperties: DbProperties) {
  var persistenceUnitName: String? = null
  var ormFramework: OrmFramework? = null

  /** The title of the diff's progress and preview. */
  abstract fun getDiffDialogTitle(): String

  abstract fun showChangeLogPreviewDialog(e: AnActionEvent?, project: Project, changeLogTag: XmlTag, dbProperties: DbProperties,
                                          persistenceUnitName: String?, ormFramework: OrmFramework?)

  /** Runs the diff; its changelog goes to the preview, none to a notification that nothing differs. */
  fun diffAndShow(diff: () -> XmlTag?) {
    val changeLog = diff()
    if (changeLog == null || changeLog.subTags.isEmpty()) {
      showDiffGenerationGroupNotification(project, getDiffDialogTitle() + ": no differences found")
      return
    }
    showChangeLogPreviewDialog(e, project, changeLog, dbProperties, persistenceUnitName, ormFramework)
  }
}
