/*
 * Builds the dialog for an initial Flyway migration by reusing the diff action flow with an init
 * changelog dialog. The title depends on where the action was invoked. The dialog's setup lambda
 * fills the panel from the event: persistence unit, source data store and its database type, and
 * an entity scope when entities are selected.
 */
package com.intellij.flyway.diff.action

import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.jpa.jpb.model.action.StructureKeys
import com.intellij.jpa.jpb.model.action.creation.EventDataProviderEP
import com.intellij.jpa.jpb.model.action.getActionOrmEntities
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.util.OrmUtil
import com.intellij.jpa.jpb.model.util.module
import com.intellij.liquibase.core.msg.LiquibaseResourceBundle
import com.intellij.liquibase.orm.extension.OrmDiffModelProvider
import com.intellij.liquibase.orm.gui.ChangeLogCreationInfo
import com.intellij.liquibase.orm.gui.DiffScope
import com.intellij.liquibase.orm.gui.InitChangeLogDialog
import com.intellij.liquibase.orm.util.SqlActionUtils
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.project.Project

class CreateInitFlywayAction : CreateDiffFlywayAction() {
  companion object {
    const val ID = "CreateInitFlyway"
  }

  override fun getDiffDialogTitle(e: AnActionEvent?): String {
    // The palette diff action and the editor toolbar get the Liquibase init DDL title, and every
    // other place gets the Flyway one.
    return if (e != null && e.isActionInPlaces("JpaPaletteDiffAction", "EditorToolbar")) {
      LiquibaseResourceBundle.message("init.ddl")
    }
    else FlywayResourceBundle.message("flyway.init.versioned.migration")
  }

  override fun createDiffChangeLogDialog(project: Project, e: AnActionEvent): ChangeLogCreationInfo {
    val diffDialogTitle = getDiffDialogTitle(e)
    val changeLogDialog = InitChangeLogDialog(project, diffDialogTitle) { panel ->
      val selectedPu = mutableListOf<String>()
      // An ORM unit in the event takes priority. Only when it is absent is the persistence unit
      // chosen from the PSI element's module, and selectedPu stays empty in that case.
      e.getData(StructureKeys.ORM_UNIT)?.let {
        selectedPu.add(it.name)
        panel.setSelectedPersistenceUnit(it.name)
      } ?: e.getData(CommonDataKeys.PSI_ELEMENT)?.let {
        val module = it.module()

        module?.run { panel.selectPersistenceUnitByModule(this) }
      }

      // The data store associated with the chosen unit is preferred, and the aggregator's RDBMS
      // data store is used when there is no unit or no association.
      val dataStore = panel.persistenceUnit?.let { OrmUtil.getAssociatedDataStore(project, it) ?: EventDataProviderEP.AGGREGATOR.getRdbmsDataStore(e) }
                      ?: EventDataProviderEP.AGGREGATOR.getRdbmsDataStore(e)
      dataStore?.let {
        panel.sourceDbField.selectByDataSourceId(dataStore.id)
        panel.sourceDbTypeField.selectedItem = DbType.getMainType(it.dbProperties.type)
        // When the current editor is a database console, the database type field is locked to the
        // store's type.
        if (SqlActionUtils.isCurrentEditorDbConsole(project)) {
          panel.sourceDbTypeField.isEnabled = false
        }
      }

      val entities = getActionOrmEntities(e, OrmDiffModelProvider.getSupportedFrameworks(project))
      if (entities.isNotEmpty()) {
        // The last argument is true only when no ORM unit came from the event. The click then
        // switches the source to the model.
        panel.setSearchScope(DiffScope.SelectedEntities, entities, selectedPu.isEmpty())
        panel.sourceModelBtn.doClick()
      }
    }
    return changeLogDialog
  }
}
