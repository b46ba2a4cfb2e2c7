/*
 * Looks up a physical naming strategy supplied by plugins through an extension point. The lookup
 * asks each registered provider in order and returns the first non-null strategy, or null if none
 * supplies one. The setter hands a strategy class name to the providers and reports whether it was
 * accepted.
 */
package com.intellij.jpa.jpb.model.liquibase.ns

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface CustomPhysicalNamingStrategyProvider {
  fun getCustomPhysicalNamingStrategy(project: Project): PhysicalNamingStrategy?

  fun setStrategyFqn(project: Project, strategyFqn: String?): Boolean

  companion object {
    private val EP_NAME: ExtensionPointName<CustomPhysicalNamingStrategyProvider> = ExtensionPointName.create("com.intellij.jpa.customPhysicalNamingStrategyProvider")

    @JvmStatic
    fun findCustomPhysicalNamingStrategy(project: Project): PhysicalNamingStrategy? {
      for (provider in EP_NAME.extensionList) {
        val customPhysicalNamingStrategy = provider.getCustomPhysicalNamingStrategy(project)
        if (customPhysicalNamingStrategy != null) {
          return customPhysicalNamingStrategy
        }
      }
      return null
    }

    @JvmStatic
    fun setCustomPhysicalNamingStrategyFqn(project: Project, strategyFqn: String?): Boolean {
      // Because setStrategyFqn always returns a non-null Boolean, only the first registered
      // provider is called and its answer is returned. With no providers, clearing the name (null)
      // counts as success and any other name as failure.
      return EP_NAME.extensionList.firstNotNullOfOrNull {
        it.setStrategyFqn(project, strategyFqn)
      } ?: (strategyFqn == null)
    }
  }
}
