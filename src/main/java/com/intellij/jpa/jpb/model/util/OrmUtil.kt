package com.intellij.jpa.jpb.model.util

import com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.orm.ep.OrmUnitsProvider
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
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

  /** The entity of the class in the first persistence unit of a registered framework that has it. */
  @JvmStatic
  fun getOrmEntityForPsiClass(psiClass: PsiClass): OrmEntity? =
    OrmUnitsProvider.EP_NAME.extensionList.asSequence()
      .flatMap { it.getOrmUnits(psiClass.project) }
      .firstNotNullOfOrNull { it.findEntity(psiClass) }

  /** The data store the persistence unit names; null when it names none or none of the project's stores has that id. */
  @JvmStatic
  fun getAssociatedDataStore(project: Project, ormUnit: OrmUnit): AbstractRdbmsStore? {
    val id = ormUnit.defaultDataSourceId ?: return null
    return DataSourceLoader.getInstance(project).findDataStoreById(id)
  }

  /** The data store the entity's unit names; null when it names none or none of the project's stores has that id. */
  @JvmStatic
  fun getAssociatedDataStore(ormEntity: OrmEntity): DataStore? = getAssociatedDataStore(ormEntity.psiClass.project, ormEntity.ormUnit)

  /** The data store of the unit of the framework that has the class as entity; null when none has or it names no store. */
  @JvmStatic
  fun getAssociatedDataStore(psiClass: PsiClass, ormFramework: OrmFramework): AbstractRdbmsStore? {
    val entity = OrmSearcher.EP_NAME.extensionList.firstOrNull { it.framework == ormFramework }?.findEntityForClass(psiClass) ?: return null
    return getAssociatedDataStore(psiClass.project, entity.ormUnit)
  }

  /** The model entity (names, attributes) of the ORM entity, read from its class. */
  @JvmStatic
  fun getEntityByOrmEntity(ormEntity: OrmEntity): Entity? = EntityPsi.getInstance(ormEntity.psiClass)
}
