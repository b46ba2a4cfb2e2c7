/*
 * Describes the Flyway run configuration kind: its texts come from FlywayResourceBundle, its icon
 * from FlywayIcons, and its single factory builds the configurations.
 */
package com.intellij.flyway.orm.run

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.flyway.core.FlywayIcons
import com.intellij.flyway.core.msg.FlywayResourceBundle
import javax.swing.Icon

/** The "Flyway Migrate" kind of run configuration. */
class FlywayConfigurationType : ConfigurationType {
  /**
   * Made once per type instance and handed out on each getConfigurationFactories call, so callers
   * always get the same factory object.
   */
  private val factory = FlywayConfigurationFactory(this)

  override fun getDisplayName(): String = FlywayResourceBundle.message("configuration.type.name")

  override fun getConfigurationTypeDescription(): String = FlywayResourceBundle.message("configuration.type.description")

  override fun getIcon(): Icon = FlywayIcons.Flyway

  override fun getId(): String = ID

  override fun getConfigurationFactories(): Array<ConfigurationFactory> = arrayOf(factory)

  companion object {
    // Also returned as the factory's id, so the two always stay equal.
    const val ID = "FlywayConfigurationType"
  }
}
