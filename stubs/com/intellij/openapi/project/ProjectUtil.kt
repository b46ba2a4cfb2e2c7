// Stand-in for the IDE host's project utilities: the project's modules and folder.
package com.intellij.openapi.project

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Path

object ProjectUtil {
  @JvmStatic
  fun getModules(project: Project): Array<Module> = ModuleManager.getInstance(project).modules

  @JvmStatic
  fun guessProjectDir(project: Project): VirtualFile? = project.basePath?.let { VirtualFile(Path.of(it)) }
}

val Project.modules: Array<Module>
  get() = ModuleManager.getInstance(this).modules
