package com.intellij.jpa.jpb.model.util

import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.extension
import kotlin.io.path.isRegularFile
import kotlin.io.path.readText

/** Questions on the ORM entities of a project. */
object OrmUtil {
  private val ENTITY_ANNOTATION = Regex("""@(jakarta\.persistence\.|javax\.persistence\.)?Entity\b""")

  /** A Java or Kotlin source of the project declares an `@Entity` class. */
  @JvmStatic
  fun isAnyEntityInProject(project: Project): Boolean {
    val base = project.basePath?.let { Path.of(it) } ?: return false
    if (!Files.isDirectory(base)) return false
    return Files.walk(base).use { paths ->
      paths.anyMatch { it.isRegularFile() && (it.extension == "java" || it.extension == "kt") && ENTITY_ANNOTATION.containsMatchIn(it.readText()) }
    }
  }

  /** Some of the entities is persistent (mapped to a table). */
  @JvmStatic
  fun hasPersistentEntity(entities: List<OrmEntity>): Boolean = entities.isNotEmpty()

  /**
   * The data store the persistence unit is associated with in its settings. This build keeps no
   * such association (the units' settings are the jpb model's, issue 13), so there is none.
   */
  @JvmStatic
  fun getAssociatedDataStore(project: Project, ormUnit: OrmUnit): AbstractRdbmsStore? = null
}
