/*
 * Runs Flyway migrations from an IDE action. It first checks that the Flyway library is available
 * and shows a warning if not. In a non-blocking read action in smart mode, it works out a data
 * source id and Flyway configs from the event, resolves a module, and asks FlywayMigrateUtils for
 * matching run configurations. These are then run or offered on the UI thread. coalesceBy(this)
 * merges repeated invocations, and the work expires with the project's parent disposable.
 */
package com.intellij.flyway.orm.action

import com.intellij.database.dataSource.localDataSource
import com.intellij.database.psi.DbPsiFacadeImpl
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.flyway.core.FlywayProjectConfigs
import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.flyway.orm.FlywayMigrateUtils
import com.intellij.jpa.jpb.model.action.StructureKeys
import com.intellij.jpa.jpb.model.action.creation.EventDataProviderEP
import com.intellij.jpa.jpb.model.core.ParentDisposable
import com.intellij.jpa.jpb.model.util.module
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.modules
import com.intellij.openapi.ui.Messages
import com.intellij.util.concurrency.AppExecutorUtil

open class FlywayMigrateAction : FlywayAction() {
  companion object {
    const val ID = "RunLiquibaseUpdate"
  }

  override fun doActionPerformed(e: AnActionEvent, project: Project) {
    if (!FlywayHelper.isFlywaySupported(project, false)) {
      Messages.showWarningDialog(project, FlywayResourceBundle.message("flyway.library.not.found.description"), FlywayResourceBundle.message("flyway.library.not.found"))
      return
    }

    ReadAction
      .nonBlocking<List<RunnerAndConfigurationSettings>> {
        val contextData = getContextData(project, e)
        val dataSourceId = contextData?.first
        // When only a data source id came from the context, configs for that data source are
        // looked up and deduplicated by locations. They are used only if exactly one remains.
        val configs = contextData?.second ?: if (dataSourceId != null) {
          FlywayHelper.getFlywayConfigsForDataSource(project, dataSourceId)?.distinctBy { it.locations }?.singleOrNull()
        }
        else null

        val file = CommonDataKeys.PSI_FILE.getData(e.dataContext)
        var module = file?.module()
        // The module of the current file is preferred. Otherwise, the module named in the configs
        // is looked up.
        if (file == null || module == null) {
          module = configs?.moduleName?.let { ModuleManager.getInstance(project).findModuleByName(it) }
        }

        FlywayMigrateUtils.getRunConfigurationSettings(project, module, configs, dataSourceId)
      }
      .coalesceBy(this)
      .expireWith(ParentDisposable.getInstance(project))
      .inSmartMode(project)
      .finishOnUiThread(ModalityState.current()) {
        FlywayMigrateUtils.runSettingsOrOfferToChoose(project, it)
      }
      .submit(AppExecutorUtil.getAppExecutorService())
  }

  /**
   * Sources are tried in order, and the first hit wins. They are the project's only data source,
   * the RDBMS data store from the event aggregator, and the single distinct data source linked to
   * the current file. Each of these yields a pair with null configs.
   */
  private fun getContextData(project: Project, e: AnActionEvent): Pair<String?, FlywayProjectConfigs?>? {
    val ldsVal = DbPsiFacadeImpl.getInstance(project).dataSources
      .takeIf { it.size == 1 }
      ?.firstOrNull()
      ?.localDataSource?.uniqueId
      ?.let { Pair(it, null) }
    if (ldsVal != null) {
      return ldsVal
    }

    val aggregatorDataStoreVal = EventDataProviderEP.AGGREGATOR_NOT_DEFAULT
      .getRdbmsDataStore(e)
      ?.id
      ?.let { Pair(it, null) }
    if (aggregatorDataStoreVal != null) {
      return aggregatorDataStoreVal
    }

    val dsUniqueIdVal = CommonDataKeys.PSI_FILE.getData(e.dataContext)
      ?.let { FlywayHelper.getAssociatedDataSourceId(it) }
      ?.map { it.first }
      ?.distinct()
      ?.takeIf { it.size == 1 }
      ?.first()
      ?.let { Pair(it, null) }
    if (dsUniqueIdVal != null) {
      return dsUniqueIdVal
    }

    // All project modules are scanned only when there is no ORM unit or it has no module. The
    // result is returned only if exactly one entry is found, otherwise null.
    val configs = StructureKeys.ORM_UNIT.getData(e.dataContext)?.module?.let {
      FlywayHelper.getFlywayConfigsForModule(it)
    } ?: project.modules.flatMap { FlywayHelper.getFlywayConfigsForModule(it) }
    return configs.takeIf { it.size == 1 }?.first()
  }

  /**
   * Action updates run on a background thread.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT
}
