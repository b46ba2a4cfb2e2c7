package com.intellij.spring.boot.run

import com.intellij.execution.ExecutionException
import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/**
 * A run of a Spring Boot application: its project, the modules whose class path it runs with, and
 * the Spring profiles it activates, comma-separated as `spring.profiles.active` takes them.
 */
class SpringBootApplicationRunConfiguration(
  val project: Project,
  private val name: String,
  var modules: Array<Module> = emptyArray(),
  var activeProfiles: String = "",
) : RunProfile {
  override fun getName(): String = name

  override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState =
    throw ExecutionException("This host has no Spring Boot runner to run $name", null)
}
