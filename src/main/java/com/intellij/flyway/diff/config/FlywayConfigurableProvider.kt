/*
 * Plugs Flyway settings into the database settings extension point, building a new
 * FlywayConfigurable on every call for the given project.
 */
package com.intellij.flyway.diff.config

import com.intellij.liquibase.orm.extension.DatabaseConfigurableProvider
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project

class FlywayConfigurableProvider : DatabaseConfigurableProvider {
    override fun getConfigurable(project: Project): Configurable = FlywayConfigurable(project)
}
