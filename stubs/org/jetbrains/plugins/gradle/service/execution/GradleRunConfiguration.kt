// Stand-in for the Gradle plug-in's run configuration: a command line of tasks. This host has no
// Gradle runner, so such a run can't be started here.
package org.jetbrains.plugins.gradle.service.execution

import com.intellij.execution.ExecutionException
import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment

class GradleRunConfiguration(private val name: String, val commandLine: GradleCommandLine) : RunProfile {
  override fun getName(): String = name

  override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState =
    throw ExecutionException("This host has no Gradle runner to run $name", null)
}

/** The tasks of a Gradle command line such as "flywayMigrate --info". */
class GradleCommandLine(val tasks: GradleCommandLineTasks) {
  companion object {
    @JvmStatic
    fun parse(commandLine: String): GradleCommandLine =
      GradleCommandLine(GradleCommandLineTasks(commandLine.trim().split(Regex("\\s+")).filter { it.isNotEmpty() && !it.startsWith("-") }.map { GradleCommandLineTask(it) }))
  }
}

class GradleCommandLineTasks(val tasks: List<GradleCommandLineTask>)

class GradleCommandLineTask(val name: String?)
