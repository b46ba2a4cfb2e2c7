package com.intellij.flyway.core.util

import com.intellij.flyway.core.FlywayProjectConfigs
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFileSystemItem

/**
 * Extension point registered as com.intellij.flyway.flywayInfoProvider. Implementations must
 * provide isFlywaySupported and getFlywayConfigsForDirectory. The other methods default to
 * returning an empty list.
 */
interface FlywayInfoProviderEP {

  /**
   * Checks if Flyway is supported for the given project.
   * This method should return true if it finds some Flyway configuration components in the project.
   *
   * @param project the current project
   * @return true if Flyway is supported, false otherwise
   */
  fun isFlywaySupported(project: Project): Boolean

  /**
   * return list of pairs <QualifiedDataSourceName, FlywayProjectConfig>
   */
  fun getAssociatedDataSourceId(psiFile: PsiFileSystemItem): List<Pair<String, FlywayProjectConfigs?>> {
    return emptyList()
  }

  fun getFlywayConfigsForDirectory(directory: PsiDirectory): List<FlywayProjectConfigs>

  fun getFlywayConfigsForModule(module: Module): List<Pair<String?, FlywayProjectConfigs>> {
    return emptyList()
  }

  fun getFlywayConfigsForDataSource(project: Project, dataSourceId: String): List<FlywayProjectConfigs> {
    return emptyList()
  }

  companion object {
    private val EP_NAME: ExtensionPointName<FlywayInfoProviderEP> = ExtensionPointName.create("com.intellij.flyway.flywayInfoProvider")

    /**
     * Reads the extension list on each call, so callers see the providers registered at that
     * moment.
     */
    fun all(): List<FlywayInfoProviderEP> = EP_NAME.extensionList
  }

}
