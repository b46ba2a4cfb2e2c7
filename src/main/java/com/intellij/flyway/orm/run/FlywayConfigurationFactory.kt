/*
 * Creates the template "Flyway Migrate" configurations, each named
 * FlywayRunConfiguration.DEFAULT_NAME, for FlywayConfigurationType.
 */
package com.intellij.flyway.orm.run

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.project.Project

/** Makes "Flyway Migrate" run configurations. */
class FlywayConfigurationFactory(type: FlywayConfigurationType) : ConfigurationFactory(type) {
  /**
   * Returns the type's ID, so the factory and its type share one id.
   */
  override fun getId(): String = FlywayConfigurationType.ID

  override fun createTemplateConfiguration(project: Project): RunConfiguration =
    FlywayRunConfiguration(project, this, FlywayRunConfiguration.DEFAULT_NAME)
}
