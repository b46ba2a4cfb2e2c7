package com.intellij.jpa.jpb.model.util

import com.intellij.java.library.JavaLibraryUtil
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

object DependenciesUtils {
  private val JPA_ENTITY_CLASSES = listOf("jakarta.persistence.Entity", "javax.persistence.Entity")

  /** Whether the module's libraries, else the project's classes, hold the JPA API (Jakarta or javax). */
  @JvmStatic
  fun isJpaProject(project: Project, module: Module?): Boolean =
    JPA_ENTITY_CLASSES.any { (module != null && JavaLibraryUtil.hasLibraryClass(module, it)) || JavaLibraryUtil.hasLibraryClass(project, it) }
}
