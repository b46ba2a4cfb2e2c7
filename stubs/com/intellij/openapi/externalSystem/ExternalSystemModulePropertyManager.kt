// Stand-in for the external-system properties of a module: its Gradle root project is its content
// root when that holds a Gradle build file.
package com.intellij.openapi.externalSystem

import com.intellij.openapi.module.Module
import java.nio.file.Files

class ExternalSystemModulePropertyManager private constructor(private val module: Module) {
  fun getRootProjectPath(): String? {
    val root = com.intellij.openapi.roots.ModuleRootManager.getInstance(module).contentRoots[0].toNioPath()
    return root.toString().takeIf { listOf("build.gradle", "build.gradle.kts", "settings.gradle", "settings.gradle.kts").any { Files.isRegularFile(root.resolve(it)) } }
  }

  companion object {
    @JvmStatic
    fun getInstance(module: Module): ExternalSystemModulePropertyManager = ExternalSystemModulePropertyManager(module)
  }
}
