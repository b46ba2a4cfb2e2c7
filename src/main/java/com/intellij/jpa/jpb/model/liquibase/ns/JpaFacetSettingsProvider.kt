package com.intellij.jpa.jpb.model.liquibase.ns

import com.intellij.jpa.jpb.model.config.CustomStrategyState.PhysicalNamingStrategyEnum
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/**
 * The naming strategy a project's JPA facet settings name, when there are such settings; a project
 * without them (no provider) follows the defaults of its frameworks.
 */
interface JpaFacetSettingsProvider {
  /** The strategy of the whole project's settings, or null when they name none. */
  val physicalNamingStrategy: PhysicalNamingStrategyEnum?

  /** The strategy of a module's settings, or null when they name none. */
  fun getPhysicalNamingStrategy(module: Module): PhysicalNamingStrategyEnum?

  companion object {
    private val EP_NAME: ExtensionPointName<JpaFacetSettingsProvider> = ExtensionPointName.create("com.intellij.jpa.jpaFacetSettingsProvider")

    @JvmStatic
    fun getInstance(project: Project): JpaFacetSettingsProvider? = EP_NAME.extensionList.firstOrNull()
  }
}
