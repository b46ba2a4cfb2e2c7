package com.intellij.spring.boot.run

import com.intellij.execution.configurations.RunProfile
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
}
