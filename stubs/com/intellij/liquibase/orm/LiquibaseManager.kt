// Stand-in for the Liquibase-ORM plug-in's project manager: here only its look-up of a change log
// file by the path a configuration gives.
package com.intellij.liquibase.orm

import com.intellij.openapi.components.Service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

@Service(Service.Level.PROJECT)
class LiquibaseManager(private val project: Project) {
  /**
   * A "classpath:" path is looked up under the module's resource folder (src/main/resources of its
   * content root), any other path under its content root, or the project's folder without a module;
   * an absolute path as it is. Null when there is no such file.
   */
  fun getChangeLogFile(path: String?, module: Module?): VirtualFile? {
    if (path.isNullOrBlank()) return null
    val root = module?.let { Path.of(ModuleRootManager.getInstance(it).contentRoots.first().path) }
               ?: Path.of(project.basePath ?: return null)
    val file = when {
      path.startsWith("classpath:") -> root.resolve("src/main/resources").resolve(path.removePrefix("classpath:").trimStart('/'))
      Path.of(path).isAbsolute -> Path.of(path)
      else -> root.resolve(path)
    }
    return LocalFileSystem.getInstance().findFileByPath(file.normalize().toString())
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): LiquibaseManager = project.getService(LiquibaseManager::class.java)
  }
}
