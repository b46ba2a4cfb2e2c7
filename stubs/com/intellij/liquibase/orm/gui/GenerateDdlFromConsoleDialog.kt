// Stand-in for the Liquibase-ORM plug-in's dialog that sets up the DDL of a failed schema validation: the
// persistence unit (that of the project's first module) and the type of the target database.
package com.intellij.liquibase.orm.gui

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.core.model.dbprop.MockDbProperties
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.modules
import com.intellij.openapi.ui.DialogWrapper
import javax.swing.JComponent

class GenerateDdlFromConsoleDialog(project: Project) : DialogWrapper(project) {
  val panel: DiffSetupPanel = DiffSetupPanel(project)

  init {
    title = "Generate DDL"
    project.modules.firstOrNull()?.let { panel.selectPersistenceUnitByModule(it) }
    init()
  }

  val persistenceUnit: OrmUnit?
    get() = panel.persistenceUnit

  val diffScope: DiffScope
    get() = panel.diffScope

  /** The target database's type: no connection, the DDL is written for the type. */
  val targetDbProperties: DbProperties?
    get() = (panel.sourceDbTypeField.selectedItem as? DbType)?.let { MockDbProperties(it) }

  override fun createCenterPanel(): JComponent = panel
}
