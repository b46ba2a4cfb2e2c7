/*
 * Provides an IDE action that asks the user for a migration name and directory, creates a Flyway
 * migration file there and opens it in the editor. doActionPerformed drives
 * FlywayVersionedCreationDialog and FlywayDiffHelper in that order, and stops if the dialog is
 * cancelled. flywayActionUpdate decides visibility by checking where the action was invoked, one
 * case after another, and the first case that matches sets the state and returns. Updates run on a
 * background thread.
 */
package com.intellij.flyway.diff.action

import com.intellij.database.console.JdbcConsoleProvider
import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.flyway.diff.FlywayDiffHelper
import com.intellij.flyway.diff.ui.FlywayVersionedCreationDialog
import com.intellij.flyway.orm.action.FlywayAction
import com.intellij.ide.util.treeView.NodeDescriptor
import com.intellij.jpa.jpb.model.action.StructureKeys
import com.intellij.jpa.jpb.model.action.creation.EventDataProviderEP
import com.intellij.jpa.jpb.model.action.getActionOrmEntities
import com.intellij.jpa.jpb.model.action.isEntitiesSelectedInTree
import com.intellij.jpa.jpb.model.action.isUnderSourceRootOfType
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.util.OrmUtil
import com.intellij.liquibase.orm.extension.OrmDiffModelProvider
import com.intellij.liquibase.orm.util.SqlActionUtils
import com.intellij.liquibase.orm.util.dbmsToDbType
import com.intellij.liquibase.orm.util.isDiffSupported
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.util.PsiNavigateUtil
import org.jetbrains.jps.model.java.JavaResourceRootType

open class CreateFlywayVersionedAction : FlywayAction() {
  companion object {
    const val ID = "CreateFlywayVersioned"
  }

  /**
   * Supported only when an OrmDiffModelProvider exists for the framework, so this returns true or
   * false and never null.
   */
  override fun isFrameworkSupported(project: Project, ormFramework: OrmFramework): Boolean? = OrmDiffModelProvider.findForFramework(ormFramework) != null

  override fun doActionPerformed(e: AnActionEvent, project: Project) {
    val flywayDiffHelper = FlywayDiffHelper.getInstance(project)
    // The dialog is seeded with a generated changelog directory path and the directory currently
    // selected in the event.
    val flywayDialog = FlywayVersionedCreationDialog(project, flywayDiffHelper.generateChangelogDirPath(e), getSelectedDirectory(e))
    // Cancelling the dialog returns before any file is created.
    if (!flywayDialog.showAndGet()) {
      return
    }
    val fileName = flywayDialog.fileNameWithoutExt
    val directory: PsiDirectory = flywayDialog.directory!!
    val dbChangeLogFile = flywayDiffHelper.createMigrationFile(directory, fileName)
    // createMigrationFile may return null, and then nothing is opened.
    if (dbChangeLogFile != null) {
      PsiNavigateUtil.navigate(dbChangeLogFile)
    }
  }

  override fun flywayActionUpdate(e: AnActionEvent, project: Project) {
    val presentation = e.presentation
    // Starting hidden means every path that returns without setting a value, such as the missing
    // IDE view further down, leaves the action hidden.
    presentation.setEnabledAndVisible(false)
    // In the database view popup the action needs Flyway support, a data store from the
    // non-default event data provider, and at least one entity in the project.
    if (e.isActionInPlace("DatabaseViewPopup")) {
      e.presentation.setEnabledAndVisible(FlywayHelper.isFlywaySupported(project)
                                          && EventDataProviderEP.AGGREGATOR_NOT_DEFAULT.getRdbmsDataStore(e) != null
                                          && OrmUtil.isAnyEntityInProject(project))
      return
    }
    // This block covers places that are neither global nor the editor toolbar. The checks below
    // run in order, so an earlier matching place overrides the later ones.
    if (!EventDataProviderEP.AGGREGATOR.isGlobalActionPlace(e) && !e.isActionInPlaces("EditorToolbar")) {
      if (!FlywayHelper.isFlywaySupported(project)) {
        presentation.setEnabledAndVisible(false)
        return
      }
      if (e.isActionInPlace("OrmViewPopup") && e.getData(StructureKeys.ORM_FRAMEWORK) == null) {
        e.presentation.setEnabledAndVisible(false)
        return
      }
      if (e.isActionInPlaces("ICON_NAVIGATION_SECONDARY_BUTTON", "ICON_NAVIGATION")) {
        val ormEntities = getActionOrmEntities(e, OrmDiffModelProvider.getSupportedFrameworks(project), true)
        e.presentation.setEnabledAndVisible(OrmUtil.hasPersistentEntity(ormEntities))
        return
      }
      if (e.isActionInPlaces("GoToAction",
                             "EditorToolbar",
                             "IntentionMenu",
                             "ToolwindowTitle")) {
        val ormEntities = getActionOrmEntities(e, OrmDiffModelProvider.getSupportedFrameworks(project))
        e.presentation.setEnabledAndVisible(OrmUtil.hasPersistentEntity(ormEntities))
        return
      }
      // When entities are selected in the tree, the action is shown with no further checks.
      if (e.isEntitiesSelectedInTree()) {
        e.presentation.setEnabledAndVisible(true)
        return
      }
      val ormFramework = e.getData(StructureKeys.ORM_FRAMEWORK)
      if (ormFramework != null) {
        // A framework in the event shows the action only when a diff model provider exists for it.
        e.presentation.setEnabledAndVisible(OrmDiffModelProvider.findForFramework(ormFramework) != null)
        return
      }
      val data = e.getData(StructureKeys.STRUCTURE_NODE) as NodeDescriptor<*>?
      if (data != null) {
        // A structure node counts only when it is a Liquibase structure node and the project has
        // entities.
        e.presentation.setEnabledAndVisible(SqlActionUtils.isLiquibaseStructureNode(data) && OrmUtil.isAnyEntityInProject(project))
        return
      }
      val view = LangDataKeys.IDE_VIEW.getData(e.dataContext) ?: return
      // Inside a source tree, only resource and test-resource roots qualify.
      presentation.setEnabledAndVisible(e.isUnderSourceRootOfType(JavaResourceRootType.RESOURCE, JavaResourceRootType.TEST_RESOURCE)
                                        && FlywayHelper.isFlywaySupported(project) && OrmUtil.isAnyEntityInProject(project))
      return
    }

    // For global places and the editor toolbar, the database type comes from the JDBC console
    // bound to the current file. It is null when the file has no console or no data source.
    val dbType = e.getData(CommonDataKeys.PSI_FILE)?.virtualFile?.let { virtualFile ->
      val console = JdbcConsoleProvider.getConsole(project, virtualFile)
      console?.dataSource?.dbms?.let { dbms -> dbms.dbmsToDbType() }
    }
    // An unknown type (null) falls through to the entity check, and only a known type that the JPA
    // diff does not support hides the action.
    if (dbType != null && !JpaOrmFramework.isDiffSupported(dbType)) {
      presentation.setEnabledAndVisible(false)
      return
    }

    presentation.setEnabledAndVisible(OrmUtil.isAnyEntityInProject(project))
  }

  override fun getActionUpdateThread() = ActionUpdateThread.BGT
}
