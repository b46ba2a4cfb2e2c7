package com.intellij.jpa.jpb.model.util

import com.intellij.jpa.jpb.model.backend.ds.DataSourceLoader
import com.intellij.jpa.jpb.model.core.model.AbstractRdbmsStore
import com.intellij.jpa.jpb.model.core.model.DataStore
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.java.library.JavaLibraryUtil
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.core.util.Fqn
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributeModel
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.orm.ep.OrmSearcher
import com.intellij.jpa.jpb.model.orm.ep.OrmUnitsProvider
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.orm.model.OrmUnit
import com.intellij.jpa.jpb.model.psibuilder.pojobean.PojoBeanConfiguration
import com.intellij.openapi.application.readAction
import com.intellij.openapi.command.writeCommandAction
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiJavaFile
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

  /**
   * The way new classes of the framework are written in the directory: that of the first entity of the
   * framework the directory holds (of its first class when no searcher of the framework is registered),
   * else plain classes, with Lombok when the directory's module has it.
   */
  @JvmStatic
  fun guessPojoBeanConfiguration(directory: PsiDirectory, framework: OrmFramework): PojoBeanConfiguration {
    val searchers = OrmSearcher.getAllForProject(directory.project).filter { it.framework == framework }
    val sample = directory.files.asSequence().filterIsInstance<PsiJavaFile>().flatMap { it.classes.asSequence() }
      .firstOrNull { psiClass -> searchers.isEmpty() || searchers.any { it.isEntity(psiClass) } }
    if (sample != null) return PojoBeanConfiguration.guessForPsiClass(sample)
    val lombok = JavaLibraryUtil.hasLibraryClass(ModuleUtilCore.findModuleForPsiElement(directory), "lombok.Getter")
    return PojoBeanConfiguration(lombok, false)
  }

  /**
   * Writes the enum class of the attribute's type into the directory when the attribute is mapped as an
   * enum and neither the directory nor the project holds that class yet; the model knows no constants of
   * it, so the enum is written empty.
   */
  @JvmStatic
  suspend fun createEnumClassIfNeeded(attribute: EntityAttributeModel, directory: PsiDirectory, language: SourceLanguage) {
    if (attribute.mappingType != EntityAttribute.MappingType.ENUM) return
    val fqn = Fqn.ofFullName(attribute.type.fqn)
    val fileName = fqn.className + "." + language.ext
    if (readAction { directory.findFile(fileName) != null || fqn.toPsiClass(directory.project) != null }) return
    val packageStatement = when {
      fqn.packageName.isEmpty() -> ""
      language == SourceLanguage.KOTLIN -> "package ${fqn.packageName}\n\n"
      else -> "package ${fqn.packageName};\n\n"
    }
    val declaration = if (language == SourceLanguage.KOTLIN) "enum class ${fqn.className} {\n}\n" else "public enum ${fqn.className} {\n}\n"
    writeCommandAction(directory.project, JpaModelBundle.message("EntityCreator.write.command.create")) {
      directory.createFile(fileName, packageStatement + declaration)
    }
  }

  /** The data store of the unit of the framework that has the class as entity; null when none has or it names no store. */
  @JvmStatic
  fun getAssociatedDataStore(psiClass: PsiClass, ormFramework: OrmFramework): AbstractRdbmsStore? {
    val entity = OrmSearcher.EP_NAME.extensionList.firstOrNull { it.framework == ormFramework }?.findEntityForClass(psiClass) ?: return null
    return getAssociatedDataStore(psiClass.project, entity.ormUnit)
  }

  /** The model entity (names, attributes) of the ORM entity, read from its class. */
  @JvmStatic
  fun getEntityByOrmEntity(ormEntity: OrmEntity): Entity? = EntityPsi.getInstance(ormEntity.psiClass)

  /**
   * The framework can keep its entities in the store: the frameworks of the model are relational, so the
   * store must be a relational one of a type the model knows.
   */
  @JvmStatic
  fun isOrmFrameworkCompatibleWithDataStore(ormFramework: OrmFramework, dataStore: DataStore): Boolean =
    dataStore is AbstractRdbmsStore && DbType.getMainType(dataStore.dbProperties.type) in DbType.RELATIONAL_DB_TYPES
}
