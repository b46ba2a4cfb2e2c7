/*
 * Helpers shared by the editor action and the inlay handler: one decides whether a PSI file is a
 * Spring Boot build file, the other resolves its modules and Spring Boot version and opens the
 * starters dialog.
 */
package com.intellij.spring.boot.run.starters

import com.intellij.java.library.JavaLibraryUtil
import com.intellij.microservices.jvm.dependencies.Version
import com.intellij.microservices.jvm.dependencies.build.BuildFileChecker
import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.OrderEnumerator
import com.intellij.openapi.roots.libraries.Library
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiFile
import com.intellij.spring.boot.library.SpringBootLibraryUtil
import com.intellij.util.Processor

internal fun isSpringBootBuildFile(file: PsiFile?): Boolean {
  if (file == null) return false
  val manager = BuildFileChecker.getInstance(file) ?: return false
  val module = manager.getRelatedModules(file)?.main ?: return false
  return SpringBootLibraryUtil.getVersionFromJar(module) != null
}

internal fun showGenerateStartersDialog(file: PsiFile) {
  val manager = BuildFileChecker.getInstance(file) ?: return
  val modules = manager.getRelatedModules(file) ?: return
  val module = modules.main
  // A missing version silently cancels the dialog.
  val version = getSpringBootVersion(module) ?: return
  GenerateSpringBootStartersDialog(module, version, modules.related).show()
}

/**
 * Returns the jar version when it parses; otherwise the suffix of the spring-boot library name, or
 * the raw string if no suffix is found.
 */
private fun getSpringBootVersion(module: Module): String? {
  val version = SpringBootLibraryUtil.getVersionFromJar(module) ?: return null
  try {
    Version.parse(version)
  }
  catch (e: Version.InvalidVersionException) {
    // fall back to the version suffix of the spring-boot library name
    val result = Ref<String?>()
    OrderEnumerator.orderEntries(module).recursively().forEachLibrary(Processor { library: Library ->
      val coordinates = JavaLibraryUtil.getMavenCoordinates(library)
      if (coordinates != null && coordinates.groupId + ':' + coordinates.artifactId == "org.springframework.boot:spring-boot") {
        // For a library named "lib:org.springframework.boot:spring-boot:3.2.0" the suffix is
        // "3.2.0"; a name without ':' gives null.
        result.set(library.name?.substringAfterLast(':', "")?.takeIf { it.isNotEmpty() })
        // Stops enumeration at the first matching library.
        return@Processor false
      }
      true
    })
    return result.get() ?: version
  }
  return version
}
