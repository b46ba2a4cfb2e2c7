// Stand-in for the Liquibase-ORM plug-in's dialogs around a diff: the choice of the changelog a
// change goes to, and the dialogs that set up a diff or an init changelog (persistence unit, source
// database and its type, scope).
package com.intellij.liquibase.orm.gui

import com.intellij.jpa.jpb.model.core.model.dbprop.DbProperties
import com.intellij.jpa.jpb.model.core.model.dbprop.MockDbProperties
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.psi.PsiClass
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.tree.DefaultMutableTreeNode

/** Offers the changelogs of the tree; the one chosen, or null for a new one. */
open class SelectChangeLogDialog(project: Project, val tree: ChangeLogTree) : DialogWrapper(project) {
  open val changeLogNodes: Collection<DefaultMutableTreeNode>
    get() = tree.rootNode.getChildrenNodeByUserObjectType(ChangeLogModel::class.java)

  val list: JList<DefaultMutableTreeNode> by lazy { JList(changeLogNodes.toTypedArray()) }

  val changeLogNode: DefaultMutableTreeNode?
    get() = list.selectedValue

  override fun createCenterPanel(): JComponent = list
}

/** What a diff is set up with. */
interface ChangeLogCreationInfo {
  fun showAndGet(): Boolean
  val persistenceUnitName: String?
  val ormFramework: OrmFramework?
  val dbProperties: DbProperties
}

/** The fields of a diff's setup: persistence unit, source database and its type, scope. */
open class DiffSetupPanel(val project: Project) : JPanel() {
  var persistenceUnit: OrmUnit? = null
    private set
  var persistenceUnitName: String? = null
  val sourceDbTypeField: JComboBox<DbType> = JComboBox(arrayOf(DbType("postgresql"), DbType("mysql"), DbType("h2")))
  val sourceDbField: DataSourceCombo = DataSourceCombo()
  val sourceModelBtn: JButton = JButton("Model")
  var diffScope: DiffScope = DiffScope.AllEntities
  var scopeEntities: List<OrmEntity> = emptyList()

  fun setSelectedPersistenceUnit(name: String) {
    persistenceUnitName = name
  }

  fun selectPersistenceUnitByModule(module: Module) {
    persistenceUnit = object : OrmUnit {
      override val ormFramework: OrmFramework = JpaOrmFramework
      override val module: Module = module
      override val defaultDataSourceId: String? = null
      override fun findEntity(psiClass: PsiClass): OrmEntity? = OrmSearcher.getForFramework(ormFramework).findEntityForClass(psiClass)
    }
    persistenceUnitName = persistenceUnit!!.name
  }

  fun setSearchScope(scope: DiffScope, entities: List<OrmEntity>, editable: Boolean) {
    diffScope = scope
    scopeEntities = entities
  }

  class DataSourceCombo : JComboBox<String>() {
    fun selectByDataSourceId(id: String) {
      addItem(id)
      selectedItem = id
    }
  }
}

open class DiffChangeLogCreationDialog(project: Project) : DialogWrapper(project), ChangeLogCreationInfo {
  val panel: DiffSetupPanel = DiffSetupPanel(project)

  fun initByActionEvent(e: AnActionEvent) {}

  fun setSelectedPersistenceUnit(name: String) = panel.setSelectedPersistenceUnit(name)

  open fun getConfigurableName(): String = ""

  override val persistenceUnitName: String?
    get() = panel.persistenceUnitName
  override val ormFramework: OrmFramework?
    get() = null
  override val dbProperties: DbProperties
    get() = MockDbProperties(panel.sourceDbTypeField.selectedItem as DbType)

  override fun createCenterPanel(): JComponent = panel
}

class InitChangeLogDialog(project: Project, dialogTitle: String, setUp: (DiffSetupPanel) -> Unit) : DiffChangeLogCreationDialog(project) {
  init {
    title = dialogTitle
    setUp(panel)
  }
}
