/*
 * Resolves an open database console file to the id of the data source it is attached to, while
 * reporting no Flyway support and no configs for any directory.
 */
package com.intellij.flyway.core.util

import com.intellij.database.console.JdbcConsoleProvider
import com.intellij.flyway.core.FlywayProjectConfigs
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem

class DataGripFlywayInfoProvider : FlywayInfoProviderEP {

  override fun isFlywaySupported(project: Project): Boolean = false

  override fun getFlywayConfigsForDirectory(directory: PsiDirectory): List<FlywayProjectConfigs> {
    return emptyList()
  }

  override fun getAssociatedDataSourceId(psiFile: PsiFileSystemItem): List<Pair<String, FlywayProjectConfigs?>> {
    val console = (psiFile as? PsiFile)?.virtualFile
                    ?.let { JdbcConsoleProvider.getConsole(psiFile.project, it) } ?: return emptyList()

    // No Flyway config is paired with the id, so callers get null in the second slot.
    return listOf(console.dataSource.uniqueId to null)
  }
}
