/*
 * Watches process starts in the project and, when a run maps to Flyway configurations, attaches a
 * listener that reads the process output. processStarted resolves the matching configs through
 * getFlywayInfoProvider and passes them to MyProcessListener. That listener clears old start
 * exceptions for those URLs. It then either records a new exception from the output or detects a
 * success line. On finish, it clears or refreshes the history state for each data source whose
 * parameterless URL matches a config URL.
 */
package com.intellij.flyway.core.run

import com.intellij.database.dataSource.DataSourceFun
import com.intellij.database.psi.DbPsiFacade
import com.intellij.execution.ExecutionListener
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.flyway.core.FlywayProjectConfigs
import com.intellij.flyway.core.exception.FlywayStartExceptionInfo
import com.intellij.flyway.core.exception.FlywayStartExceptionsHolder
import com.intellij.flyway.core.history.FlywayHistoryStateService
import com.intellij.flyway.core.run.FlywayRunConfigurationInfoProvider.FlywayRunConfigurationInfo
import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.flyway.core.util.FlywayInfoProviderEP
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.util.Key
import com.intellij.util.concurrency.AppExecutorUtil
import java.util.regex.Pattern

internal class FlywayExecutionListener(val project: Project) : ExecutionListener {

  override fun processStarted(executorId: String, env: ExecutionEnvironment, handler: ProcessHandler) {
    // Test-executor runs cover every project module and pass an empty profile list, so only
    // configs without a profile survive the filter; isClean is false.
    if (executorId == TEST_EXECUTOR_ID) {
      val info = FlywayRunConfigurationInfo(project, ProjectUtil.getModules(project).toList(), emptyList())
      val flywayConfigs = getFlywayInfoProvider(info)

      if (flywayConfigs.isEmpty()) {
        return
      }
      handler.addProcessListener(MyProcessListener(project, flywayConfigs, false))
    }
    else {
      // Other runs take their info from the first provider that returns non-null, computed in a
      // non-blocking read action that expires with the project.
      ReadAction.nonBlocking<Pair<Boolean, List<FlywayProjectConfigs>>> {
        val info = FlywayRunConfigurationInfoProvider.EP_NAME.computeSafeIfAny { it.getInfo(env) }
        if (info == null) {
          false to emptyList()
        }
        else {
          info.isClean to getFlywayInfoProvider(info)
        }
      }
        .expireWith(project)
        .submit(AppExecutorUtil.getAppExecutorService())
        .onSuccess { (isClean, flywayConfigs) ->
          if (flywayConfigs.isEmpty()) {
            return@onSuccess
          }
          handler.addProcessListener(MyProcessListener(project, flywayConfigs, isClean))
        }
    }
  }

  /**
   * Disabled configs are dropped unless force-enabled. A null activeProfiles list keeps every
   * profile, and an empty list keeps only configs without a profile. Otherwise the profile must be
   * listed: with ["dev"], "dev" is kept and null or "prod" are dropped. Duplicate URLs keep the
   * first config.
   */
  private fun getFlywayInfoProvider(info: FlywayRunConfigurationInfo): List<FlywayProjectConfigs> {
    if (!FlywayHelper.isFlywaySupported(info.project)) return emptyList()
    return info.modules
      .asSequence()
      .flatMap { module ->
        FlywayInfoProviderEP.all().flatMap { it.getFlywayConfigsForModule(module) }
      }
      .map { it.second }
      .filter {
        if (!it.isEnabled && !info.isForceEnabled) return@filter false

        info.activeProfiles?.let { activeProfiles ->
          if (activeProfiles.isEmpty()) return@filter it.profile == null
          return@filter activeProfiles.contains(it.profile)
        }
        true
      }
      .distinctBy { it.url }
      .toList()
  }

  private class MyProcessListener(val project: Project,
                                  val flywayConfigs: List<FlywayProjectConfigs>,
                                  val isClean: Boolean) : ProcessListener {

    /**
     * Counts the lines read while a pending exception still needs more log text.
     */
    private var lineAfterExceptionCounter = 0
    private var exceptionInfo: FlywayStartExceptionInfo? = null
    private var isFinished = false
    private val log = Logger.getInstance(FlywayExecutionListener::class.java)
    /**
     * Either alternative means the migration run completed without error.
     */
    private val successPattern: Pattern = Pattern.compile("Successfully applied ([0-9]*) migration| is up to date. No migration necessary.")

    /**
     * Clears exceptions stored under these URLs by earlier runs, before any output arrives.
     */
    init {
      flywayConfigs.forEach { config ->
        config.url?.also {
          FlywayStartExceptionsHolder.getInstance(project).clearException(FlywayHelper.withoutParameters(it))
        }
      }
    }

    /**
     * Clean runs finish only on termination, because their output is never parsed.
     */
    override fun processTerminated(event: ProcessEvent) {
      if (isClean) {
        finish()
      }
    }

    override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
      // After finish, later output is ignored, so a non-clean run finishes at most once.
      if (isClean || isFinished) return
      if (successPattern.matcher(event.text).find()) {
        finish()
      }
      else if (exceptionInfo != null) {
        log.debug("Next text: " + event.text)
        exceptionInfo!!.addLogMessage(event.text)
        if (!exceptionInfo!!.needMoreLogs()) {
          notifyAboutException()
        }
        else {
          // stop waiting for the rest of the exception after too many lines
          if (lineAfterExceptionCounter++ > 100) {
            // The counter is compared before it is incremented, so the exception is abandoned on
            // the 102nd line that still needs logs. The next line is then tried as a new exception
            // start.
            exceptionInfo = null
            lineAfterExceptionCounter = 0
          }
        }
      }
      else {
        // Each line read while no exception is pending is tried as the start of a new one.
        exceptionInfo = FlywayStartExceptionInfo.getExceptionInfo(flywayConfigs, event.text)

        if (exceptionInfo != null) {
          lineAfterExceptionCounter = 0
          if (!exceptionInfo!!.needMoreLogs()) {
            notifyAboutException()
          }
        }
      }
    }

    /**
     * Stores the same exception under every config URL, then finishes, so history is refreshed
     * even after a failure.
     */
    private fun notifyAboutException() {
      flywayConfigs.forEach { config ->
        if (config.url != null) {
          FlywayStartExceptionsHolder.getInstance(project).addException(FlywayHelper.withoutParameters(config.url), exceptionInfo!!)
        }
      }
      exceptionInfo = null
      finish()
    }

    /**
     * A config is matched to the first data source whose local URL, without parameters, equals the
     * config URL. Configs with no match or no uniqueId are skipped.
     */
    private fun finish() {
      isFinished = true
      flywayConfigs.forEach { config ->
        config.url?.also { url ->
          val dbUrlWithoutParameters = FlywayHelper.withoutParameters(url) ?: return@also
          val dataSource = DbPsiFacade.getInstance(project).dataSources.firstOrNull { ds ->
            val dURL = DataSourceFun.getLocalDataSource(ds)?.url?.let { FlywayHelper.withoutParameters(it) }
            return@firstOrNull dURL == dbUrlWithoutParameters
          } ?: return@forEach
          val dataSourceId = dataSource.uniqueId ?: return@forEach
          if (isClean) {
            FlywayHistoryStateService.getInstance(project).clear(dataSourceId)
            FlywayStartExceptionsHolder.getInstance(project).clearException(FlywayHelper.withoutParameters(dbUrlWithoutParameters))
          }
          else {
            FlywayHistoryStateService.getInstance(project).refresh(dataSourceId, config)
          }
        }
      }
    }
  }

  companion object {
    /**
     * Compared against the executor id in processStarted to pick the module-wide path.
     */
    const val TEST_EXECUTOR_ID = "TestFlywayExecutor"
  }
}
