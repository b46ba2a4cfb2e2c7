/*
 * Finds flyway.conf files in the project, reads each with FlywayHelper.readFlywayConfig, and
 * caches the list until a Properties file changes. Directory queries keep the module's configs
 * whose locations include the directory, and data source queries compare URLs after
 * FlywayHelper.withoutParameters. getAssociatedDataSourceId joins the directory lookup with the
 * project's data sources.
 */
package com.intellij.flyway.core.util

import com.intellij.database.dataSource.DataSourceFun
import com.intellij.database.psi.DbPsiFacade
import com.intellij.flyway.core.FlywayProjectConfigs
import com.intellij.lang.Language
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiManager
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager

class FlywayConfInfoProvider : FlywayInfoProviderEP {
  override fun isFlywaySupported(project: Project): Boolean = false

  override fun getAssociatedDataSourceId(psiFile: PsiFileSystemItem): List<Pair<String, FlywayProjectConfigs>> {
    // A file stands for its containing directory; anything else, or a file with no directory,
    // yields an empty list.
    val directory = psiFile as? PsiDirectory ?: (psiFile as? PsiFile)?.containingDirectory ?: return emptyList()

    return getFlywayConfigsForDirectory(directory)
      .mapNotNull {
        // Each config keeps only the first data source whose local URL equals its URL exactly,
        // parameters included; configs with no match are dropped.
        DbPsiFacade.getInstance(directory.project).dataSources.firstOrNull { source ->
          DataSourceFun.getLocalDataSource(source)?.url == it.url
        }?.let { source -> source.uniqueId to it }
      }
  }

  override fun getFlywayConfigsForDirectory(directory: PsiDirectory): List<FlywayProjectConfigs> {
    val module = ModuleUtil.findModuleForPsiElement(directory) ?: return emptyList()
    return getFlywayConfigsForModule(module).mapNotNull {
      it.takeIf { FlywayHelper.isDirectoryInLocations(directory, it.second.locations) }?.second
    }
  }

  override fun getFlywayConfigsForModule(module: Module): List<Pair<String?, FlywayProjectConfigs>> {
    val configs = findFlywayConfigFiles(module.project, module)
    // The first element of each pair is always null for configs read from flyway.conf.
    return configs.map { null to it }
  }

  override fun getFlywayConfigsForDataSource(project: Project, dataSourceId: String): List<FlywayProjectConfigs> {
    val sourceUrl = DbPsiFacade.getInstance(project).findDataSource(dataSourceId)
      ?.let { DataSourceFun.getLocalDataSource(it)?.url }
      ?.let { FlywayHelper.withoutParameters(it) }

    val configs = findFlywayConfigFiles(project, null)
    // A data source that is not found, or has no URL, matches no config.
    return configs.filter { config -> sourceUrl != null && sourceUrl == config.url?.let { FlywayHelper.withoutParameters(it) } }
  }

  private fun findFlywayConfigFiles(project: Project, module: Module?): List<FlywayProjectConfigs> =
    CachedValuesManager.getManager(project).getCachedValue(module ?: project) {
      val fileIndex = ProjectFileIndex.getInstance(project)
      val projectScope = GlobalSearchScope.projectScope(project)

      val configs = FilenameIndex.getVirtualFilesByName("flyway.conf", projectScope)
        .asSequence()
        .filter { module == null || fileIndex.getModuleForFile(it) == module }
        .mapNotNull {
          PsiManager.getInstance(project).findFile(it) as? PropertiesFile
        }
        .map { FlywayHelper.readFlywayConfig(module, it) }
        .toList()

      CachedValueProvider.Result.create(
        configs,
        PsiManager.getInstance(project).modificationTracker.forLanguage(Language.findLanguageByID("Properties") ?: Language.ANY)

      )
    }
}
