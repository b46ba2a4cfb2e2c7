package com.intellij.jpa.jpb.model.util

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.java.library.JavaLibraryUtil
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project

/** What the project (or one of its modules) builds on, told by the library classes it has, and the edition. */
object JpaUtils {
  private const val SPRING_BOOT_APPLICATION = "org.springframework.boot.SpringApplication"
  private const val MICRONAUT_DATA_REPOSITORY = "io.micronaut.data.annotation.Repository"
  private const val HIBERNATE_SESSION = "org.hibernate.Session"

  /** The edition with the database and JPA tools: its plug-in is not disabled. */
  @JvmStatic
  fun isUltimate(): Boolean = !PluginManagerCore.isDisabled(PluginManagerCore.ULTIMATE_PLUGIN_ID)

  @JvmStatic
  @JvmOverloads
  fun isSpringBootProject(project: Project, module: Module? = null): Boolean =
    if (module != null) JavaLibraryUtil.hasLibraryClass(module, SPRING_BOOT_APPLICATION)
    else JavaLibraryUtil.hasLibraryClass(project, SPRING_BOOT_APPLICATION)

  @JvmStatic
  fun isMicronautDataProject(project: Project, module: Module?): Boolean =
    if (module != null) JavaLibraryUtil.hasLibraryClass(module, MICRONAUT_DATA_REPOSITORY)
    else JavaLibraryUtil.hasLibraryClass(project, MICRONAUT_DATA_REPOSITORY)

  /** The project has Hibernate: its `Session` class. */
  @JvmStatic
  @JvmOverloads
  fun isHibernateProject(project: Project, module: Module? = null): Boolean =
    if (module != null) JavaLibraryUtil.hasLibraryClass(module, HIBERNATE_SESSION)
    else JavaLibraryUtil.hasLibraryClass(project, HIBERNATE_SESSION)

  /** The camel-case name as words: `addNotNullConstraint` gives `Add not null constraint`. */
  @JvmStatic
  fun separateByCamelCase(name: String): String =
    name.replace(Regex("(?<=[a-z0-9])(?=[A-Z])"), " ").lowercase().replaceFirstChar { it.uppercase() }
}
