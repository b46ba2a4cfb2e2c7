/*
 * Holds the saved settings of a Flyway run configuration, each under its own option tag: the
 * migration directories, the data source id, whether to baseline on migrate, and a schemas string.
 * Directory entries are written as flyway-directory elements and compare by value.
 */
package com.intellij.flyway.orm.run

import com.intellij.execution.configurations.ModuleBasedConfigurationOptions
import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.OptionTag
import com.intellij.util.xmlb.annotations.Tag

class FlywayConfigurationOptions : ModuleBasedConfigurationOptions() {
  @get:OptionTag("DIRECTORY")
  var directories by list<FlywayDirectory>()
  @get:OptionTag("DATA_SOURCE")
  var dataSourceId by string()
  @get:OptionTag("BASELINE_ON_MIGRATE")
  var baselineOnMigrate by property(false)
  @get:OptionTag("SCHEMAS")
  var schemas by string()

  @Tag("flyway-directory")
  class FlywayDirectory : BaseState {
    var moduleName: String? by string()
    var path: String? by string()

    constructor() : super()
    constructor(moduleName: String? = null, path: String? = null) : this() {
      this.moduleName = moduleName
      this.path = path
    }

    // Base state must match too, then module name and path; checkConfiguration depends on this
    // through distinct() to find duplicate directories.
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is FlywayDirectory) return false
      if (!super.equals(other)) return false

      if (moduleName != other.moduleName) return false
      if (path != other.path) return false

      return true
    }

    // Built from the same fields as equals, so equal entries hash alike and distinct() groups
    // them.
    override fun hashCode(): Int {
      var result = super.hashCode()
      result = 31 * result + (moduleName?.hashCode() ?: 0)
      result = 31 * result + (path?.hashCode() ?: 0)
      return result
    }
  }
}
