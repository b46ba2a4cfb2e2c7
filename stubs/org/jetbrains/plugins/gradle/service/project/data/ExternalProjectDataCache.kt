// Stand-in for the Gradle plug-in's cache of imported Gradle projects: the root project at a path,
// with the version its gradle.properties gives.
package org.jetbrains.plugins.gradle.service.project.data

import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path
import java.util.Properties

class ExternalProject(val path: String, val version: String?)

class ExternalProjectDataCache private constructor() {
  fun getRootExternalProject(externalProjectPath: String): ExternalProject? {
    val root = Path.of(externalProjectPath)
    if (!Files.isDirectory(root)) return null
    val properties = Properties()
    val file = root.resolve("gradle.properties")
    if (Files.isRegularFile(file)) Files.newBufferedReader(file).use { properties.load(it) }
    return ExternalProject(externalProjectPath, properties.getProperty("version"))
  }

  companion object {
    private val INSTANCE = ExternalProjectDataCache()

    @JvmStatic
    fun getInstance(project: Project): ExternalProjectDataCache = INSTANCE
  }
}
