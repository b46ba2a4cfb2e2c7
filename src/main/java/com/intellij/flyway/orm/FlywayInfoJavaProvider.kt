/*
 * Derives a Flyway configuration for a module from the first flyway-maven-plugin entry among the
 * module's build plugins. Directory lookups always return an empty list. A module without that
 * plugin, or whose plugin config lacks a string url, gets an empty list. Otherwise one pair with a
 * null key is returned, with plugin settings overriding built-in defaults.
 */
package com.intellij.flyway.orm

import com.intellij.flyway.core.FlywayProjectConfigs
import com.intellij.flyway.core.util.FlywayInfoProviderEP
import com.intellij.jpa.jpb.model.core.es.ExternalSystemInfo
import com.intellij.jpa.jpb.model.util.DiffHelper
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import kotlin.Pair

open class FlywayInfoJavaProvider : FlywayInfoProviderEP {

  override fun isFlywaySupported(project: Project): Boolean {
    return DiffHelper.isFlywaySupported(project)
  }

  override fun getFlywayConfigsForDirectory(directory: PsiDirectory) : List<FlywayProjectConfigs> {
    return emptyList()
  }

  override fun getFlywayConfigsForModule(module: Module) : List<Pair<String?, FlywayProjectConfigs>> {
    val buildSystemInfo = ExternalSystemInfo.getPlugins(module, true)
    buildSystemInfo
        .firstOrNull { it.artifact == "flyway-maven-plugin" }
        ?.let { plugin ->
          plugin.configs["url"] as? String ?: return emptyList()
          return listOf(
              null to
                  FlywayProjectConfigs(
                      moduleName = null,
                      dataSourceName = null,
                      migrateEnabled = true,
                      undoEnabled = true,
                      url = plugin.configs["url"] as? String ?: return emptyList(),
                      locations = (plugin.configs["locations"] as? List<*>)?.joinToString(",") ?: "classpath:db/migration",
                      table = plugin.configs["table"] as? String ?: "flyway_schema_history",
                      defaultSchema = plugin.configs["defaultSchema"] as? String,
                      schemas = plugin.configs["schemas"] as? String,
                      sqlMigrationPrefix = plugin.configs["sqlMigrationPrefix"] as? String ?: "V",
                      sqlMigrationSeparator = plugin.configs["sqlMigrationSeparator"] as? String ?: "__",
                      baselineOnMigrate = plugin.configs["baselineOnMigrate"] == "true"))
        }
    // Reached when no plugin has the artifact flyway-maven-plugin.
    return emptyList()
  }
}
