package com.intellij.spring.boot.liquibase

import com.intellij.jpa.jpb.model.properties.PropertySourceFactory
import com.intellij.liquibase.orm.util.LiquibaseConfig
import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.spring.boot.model.SpringBootConfigurationFileService

/**
 * The Liquibase setups of a Spring Boot module: one for each application configuration file in its
 * source roots, with the change log Spring Boot reads and the database it updates.
 */
internal object SpringLiquibaseLocationsDetector {
  /** The change log Spring Boot reads when spring.liquibase.change-log is not set. */
  private const val DEFAULT_CHANGE_LOG = "classpath:/db/changelog/db.changelog-master.yaml"

  /** The profile is the one of the file's name (application-dev.properties: dev), null for the default file. */
  data class SpringLiquibaseConfig(override val rootChangelogPath: String, override val url: String?, val profile: String?) : LiquibaseConfig

  /**
   * Without spring.liquibase.url, Liquibase updates the application's data source
   * (spring.datasource.url).
   */
  fun getConfigsForModule(module: Module): List<SpringLiquibaseConfig> {
    val psiManager = PsiManager.getInstance(module.project)
    val fileService = SpringBootConfigurationFileService.getInstance()
    val configs = mutableListOf<SpringLiquibaseConfig>()
    for (root in ModuleRootManager.getInstance(module).sourceRoots) {
      for (file in root.children.filter { !it.isDirectory }.sortedBy { it.name }) {
        val psiFile = psiManager.findFile(file) ?: continue
        if (!fileService.isApplicationConfigurationFile(psiFile)) continue
        val factory = PropertySourceFactory.getInstance(module.project, psiFile) ?: continue
        val values = mutableMapOf<String, String?>()
        collect(psiFile) { element -> factory.getProperty(element)?.let { property -> property.key?.let { values[it] = property.value } } }
        configs += SpringLiquibaseConfig(values["spring.liquibase.change-log"] ?: DEFAULT_CHANGE_LOG,
                                         values["spring.liquibase.url"] ?: values["spring.datasource.url"],
                                         profileOf(file))
      }
    }
    return configs
  }

  private fun profileOf(file: VirtualFile): String? =
    file.nameWithoutExtension.substringAfter('-', "").takeIf { it.isNotEmpty() }

  private fun collect(element: PsiElement, consumer: (PsiElement) -> Unit) {
    var child = element.firstChild
    while (child != null) {
      consumer(child)
      collect(child, consumer)
      child = child.nextSibling
    }
  }
}
