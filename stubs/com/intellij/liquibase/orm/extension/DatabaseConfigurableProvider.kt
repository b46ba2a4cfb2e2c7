// Stand-in for the Liquibase-ORM plug-in's extension point of the pages under its database settings
// (com.intellij.liquibase.databaseConfigurableProvider).
package com.intellij.liquibase.orm.extension

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project

interface DatabaseConfigurableProvider {
  fun getConfigurable(project: Project): Configurable
}
