// Stand-in for the IDE host's project utilities: the project's modules and folder, and its data folder: a
// project's data lives under the system path (the system property idea.system.path, else idea-system in the
// temp directory), in a folder named after the project.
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

  @JvmStatic
  fun getProjectDataPath(project: Project, dataDirName: String): Path {
    val system = System.getProperty("idea.system.path", Path.of(System.getProperty("java.io.tmpdir"), "idea-system").toString())
    return Path.of(system, "projects", project.name).resolve(dataDirName)
  }
}

val Project.modules: Array<Module>
  get() = ModuleManager.getInstance(this).modules

/** The project's folder: that of its base path. */
fun Project.guessProjectDir(): VirtualFile? = ProjectUtil.guessProjectDir(this)
