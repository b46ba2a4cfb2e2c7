/*
 * Builds Spring Data JDBC entity classes from entity models and writes them out through a
 * PojoBeanWriter. createDatatypeObjects makes the enum and embedded value classes that new
 * attributes need. createEntity assembles a bean model with its table annotation, parent and
 * fields, then picks a writer configuration and writes the class. addAttributes inserts new fields
 * into an existing class inside a write command. Every attribute passes through createAttribute,
 * which emits either an annotated plain field or an AggregateReference field, and PSI reads are
 * wrapped in read actions.
 */
package com.intellij.spring.data.jdbc.orm

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.core.util.Fqn
import com.intellij.jpa.jpb.model.liquibase.ns.CamelCaseToUnderscoresNamingStrategy
import com.intellij.jpa.jpb.model.model.Datatypes
import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributeModel
import com.intellij.jpa.jpb.model.model.EntityModel
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.jpa.jpb.model.orm.ep.OrmEntityWriter
import com.intellij.jpa.jpb.model.psibuilder.common.PsiMemberInsertionPlace
import com.intellij.jpa.jpb.model.psibuilder.pojobean.PojoBeanAttributeModel
import com.intellij.jpa.jpb.model.psibuilder.pojobean.PojoBeanConfiguration
import com.intellij.jpa.jpb.model.psibuilder.pojobean.PojoBeanWriter
import com.intellij.jpa.jpb.model.psibuilder.pojobean.annotation
import com.intellij.jpa.jpb.model.psibuilder.pojobean.attribute
import com.intellij.jpa.jpb.model.psibuilder.pojobean.field
import com.intellij.jpa.jpb.model.psibuilder.pojobean.notNull
import com.intellij.jpa.jpb.model.psibuilder.pojobean.parent
import com.intellij.jpa.jpb.model.psibuilder.pojobean.pojoBean
import com.intellij.jpa.jpb.model.util.OrmUtil
import com.intellij.openapi.application.readAction
import com.intellij.openapi.command.writeCommandAction
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.util.ClassUtil

internal class SpringDataJdbcOrmEntityWriter : AbstractSpringDataJdbcOrmProvider, OrmEntityWriter {
  private val namingStrategy = CamelCaseToUnderscoresNamingStrategy

  override suspend fun createDatatypeObjects(newAttributeModels: List<EntityAttributeModel>,
                                             entityModels: List<EntityModel>,
                                             targetDirectory: PsiDirectory,
                                             language: SourceLanguage) {
    for (newAttributeModel in newAttributeModels) {
      OrmUtil.createEnumClassIfNeeded(newAttributeModel, targetDirectory, language)

      // Non-embedded attributes only get enum creation; an embedded attribute whose type is not an
      // EntityModel is skipped.
      if (newAttributeModel.isEmbedded) {
        val attributeEntity = newAttributeModel.type as? EntityModel ?: continue
        // An embedded class is not regenerated when a file named className plus the language
        // extension already exists in the target directory.
        if (readAction { targetDirectory.findFile(attributeEntity.className + "." + language.ext) } != null) continue
        createEmbeddedEntity(attributeEntity, targetDirectory, language)
      }
    }
  }

  override suspend fun createEntity(entityModel: EntityModel,
                                    targetDirectory: PsiDirectory,
                                    language: SourceLanguage,
                                    allowTodoComments: Boolean): List<PsiFile> {
    val project = targetDirectory.project
    // Fails fast when the language has no bean writer, before any model is built.
    val pojoBeanWriter = PojoBeanWriter.getInstance(project, language.language)
                         ?: throw UnsupportedOperationException("Cannot create entity for $language")

    val packageName = entityModel.packageName
    val className = entityModel.className

    val pojoBeanModel = pojoBean(packageName, className) {
      // Only persistent entities get @Table; the schema attribute is added only when a schema is
      // set.
      if (entityModel.isPersistentEntity) {
        annotation("org.springframework.data.relational.core.mapping.Table") {
          attribute("name", entityModel.table)
          entityModel.schema?.let {
            attribute("schema", it)
          }
        }
      }

      entityModel.parent?.let {
        parent(Fqn.ofFullName(it.fqn))
      }

      entityModel.attributes.forEach { attributes.add(createAttribute(entityModel, it)) }
    }

    // Reuses the style of the existing context class when its pointer still resolves; otherwise
    // the style is guessed from the target directory.
    var pojoBeanConfiguration = readAction {
      entityModel.contextPsiClassPointer?.element?.let {
        PojoBeanConfiguration.guessForPsiClass(it)
      } ?: OrmUtil.guessPojoBeanConfiguration(targetDirectory, SpringDataJdbcOrmFramework)
    }
    // An embedded id forces the class to be written as a record with Lombok off, even if the
    // guessed configuration was a Lombok class.
    if (entityModel.idAttributeOrNull?.isEmbedded == true && !pojoBeanConfiguration.isRecord) {
      pojoBeanConfiguration = PojoBeanConfiguration.copyFrom(pojoBeanConfiguration, lombok = false, record = true)
    }

    // Always returns a one-element list holding the written file.
    return listOf(pojoBeanWriter.writeModelToPsi(pojoBeanConfiguration, pojoBeanModel, targetDirectory))
  }

  override suspend fun addAttributes(entity: Entity, entityClass: PsiClass, attributes: List<EntityAttribute>, insertionPlace: PsiMemberInsertionPlace?) {
    val pojoBeanWriter = PojoBeanWriter.getInstance(entityClass)!!
    val pojoBeanConfiguration = readAction { PojoBeanConfiguration.guessForPsiClass(entityClass) }
    // All attribute models are built under a read action first; the write command then adds them
    // one by one, in list order, at the same insertion place.
    val entityModels = readAction { attributes.map { createAttribute(entity, it) } }
    val project = readAction { entityClass.project }
    writeCommandAction(project, JpaModelBundle.message("EntityCreator.write.command.create")) {
      entityModels.forEach {
        pojoBeanWriter.addAttribute(pojoBeanConfiguration, entityClass, it, insertionPlace)
      }
    }
  }

  private suspend fun createEmbeddedEntity(entityModel: EntityModel, targetDirectory: PsiDirectory, language: SourceLanguage) {
    // Enum classes are created for nested attributes that are EntityAttributeModel instances;
    // other attribute kinds are skipped.
    entityModel.attributes.forEach {
      if (it is EntityAttributeModel) {
        OrmUtil.createEnumClassIfNeeded(it, targetDirectory, language)
      }
    }

    val project = targetDirectory.project

    // Shadows the parameter: from here on, language is the platform language passed to
    // PojoBeanWriter.getInstance.
    val language = language.language

    val pojoBeanWriter = PojoBeanWriter.getInstance(project, language)!!

    val packageName = entityModel.packageName
    val className = entityModel.className

    // Unlike createEntity, the embedded class gets no @Table, no parent and no record override.
    val pojoBeanModel = pojoBean(packageName, className) {
      entityModel.attributes.forEach { attributes.add(createAttribute(entityModel, it)) }
    }

    val pojoBeanConfiguration = readAction { OrmUtil.guessPojoBeanConfiguration(targetDirectory, SpringDataJdbcOrmFramework) }
    pojoBeanWriter.writeModelToPsi(pojoBeanConfiguration, pojoBeanModel, targetDirectory)
  }

  private fun createAttribute(entity: Entity, attributeModel: EntityAttribute): PojoBeanAttributeModel {
    // A collection type wraps the element type as its generic argument, so a List collection of
    // Foo becomes List<Foo>.
    val typeFqn: Fqn = if (attributeModel.collectionType != null) {
      Fqn(attributeModel.collectionType!!.className, attributeModel.collectionType!!.packageName, listOf(Fqn.ofFullName(attributeModel.type.fqn)))
    }
    else {
      Fqn.ofFullName(attributeModel.type.fqn)
    }
    // A plain field is written unless the attribute is MANY_TO_ONE or ONE_TO_ONE and has a column
    // or more than one join column. So ONE_TO_MANY is a plain field, while MANY_TO_ONE with column
    // owner_id becomes an AggregateReference.
    if ((attributeModel.cardinality != EntityAttribute.Cardinality.MANY_TO_ONE
         && attributeModel.cardinality != EntityAttribute.Cardinality.ONE_TO_ONE)
        || (attributeModel.column == null && attributeModel.joinColumns.size <= 1)) {

      return field(attributeModel.name, typeFqn) {
        // A default value is set through notNull only for mandatory basic datatypes that have a
        // default expression.
        if (attributeModel.mappingType == EntityAttribute.MappingType.DATATYPE) {
          (attributeModel.type as? Datatypes.BasicDatatype)?.defaultValueExpression?.let { defaultValue ->
            if (attributeModel.isMandatory) {
              notNull(defaultValue)
            }
          }
        }
        if (attributeModel.isId) {
          annotation("org.springframework.data.annotation.Id")
          // An embedded id gets @Embedded.Nullable and no @Sequence or @Column.
          if (attributeModel.isEmbedded) {
            annotation("org.springframework.data.relational.core.mapping.Embedded.Nullable")
          }
          else {
            attributeModel.sequenceOrTableGeneratorName?.let { seqName ->
              annotation("org.springframework.data.relational.core.mapping.Sequence") {
                attribute(seqName)
              }
            }
            annotationColumn(this@field, attributeModel)
          }
        }
        else if (attributeModel.cardinality != null) {
          // A relation with no mappedBy, join columns or column is treated like a simple column.
          if (attributeModel.mappedBy.orEmpty().isEmpty() && attributeModel.joinColumns.orEmpty().isEmpty() && attributeModel.column.orEmpty().isEmpty()) {
            annotationColumn(this@field, attributeModel)
          }
          else {
            annotation("org.springframework.data.relational.core.mapping.MappedCollection") {
              // If the target type is not an Entity, @MappedCollection is kept but gets no
              // attributes.
              val attributeEntity = attributeModel.type as? Entity ?: return@annotation
              val idColumn = if (entity.idAttributeOrNull?.isEmbedded == true) {
                // TODO embedded: can collection or map be stored in table??
                null
              }
              else {
                // With mappedBy set, idColumn is the column of the target attribute of that name;
                // otherwise it is the first join column key, falling back to the attribute's own
                // column.
                when {
                  attributeModel.mappedBy.orEmpty().isNotEmpty() -> {
                    attributeEntity.attributes.firstOrNull { it.name == attributeModel.mappedBy }?.column
                  }
                  else -> {
                    attributeModel.joinColumns.keys.firstOrNull()
                    ?: attributeModel.column
                  }
                }
              }
              if (idColumn != null) {
                attribute("idColumn", idColumn)
              }
              // keyColumn is set only for List or Map collections and comes from the target's
              // first id attribute.
              if (attributeModel.collectionType == Datatypes.CollectionDatatype.List || attributeModel.collectionType == Datatypes.CollectionDatatype.Map) {
                attributeEntity.idAttributes.firstOrNull()?.column?.let {
                  attribute("keyColumn", it)
                }
              }
            }
          }
        }
        else {
          if (attributeModel.isEmbedded) {
            annotation("org.springframework.data.relational.core.mapping.Embedded")
          }
          else {
            annotationColumn(this@field, attributeModel)
          }
        }
      }
    }

    // To-one references become an AggregateReference typed by the target's (boxed) id type
    val idFqn = (attributeModel.type as? Entity)
                  ?.idAttributes
                  ?.firstOrNull()
                  ?.type
                  ?.fqn
                  ?.let { Fqn.ofFullName(it) }?.let {
                    // An id type with no package, such as a primitive, is replaced by its boxed
                    // type when PRIMITIVE_TO_BOXED has an entry. A target that is not an Entity,
                    // or has no id attribute, falls back to String.
                    if (it.packageName.isNullOrEmpty()) {
                      val type = Datatypes.BasicDatatype.getInstance(it.className)
                      if (type.isPrimitive) Datatypes.BasicDatatype.PRIMITIVE_TO_BOXED[type]?.fqn?.let { fqn -> Fqn.ofFullName(fqn) } ?: it
                      else it
                    }
                    else it
                  } ?: Fqn.STRING
    // The reference type is AggregateReference<typeFqn, idFqn>, where typeFqn may already be
    // collection-wrapped.
    val referenceFqn = Fqn(ClassUtil.extractClassName("org.springframework.data.jdbc.core.mapping.AggregateReference"),
                           ClassUtil.extractPackageName("org.springframework.data.jdbc.core.mapping.AggregateReference"),
                           listOf(typeFqn, idFqn))
    return field(attributeModel.name, referenceFqn) {
      // With several join columns the field gets no column annotation at all.
      if (attributeModel.joinColumns.size > 1) {
        // TODO could use multiple @Column
      }
      else {
        annotationColumn(this@field, attributeModel)
      }
    }
  }

  private fun annotationColumn(target: PojoBeanAttributeModel, attributeModel: EntityAttribute) {
    if (namingStrategy.compareLogicalWithPhysicalColumnNames(attributeModel.name, attributeModel.column)) {
      return
    }

    // A null column yields a bare @Column, since the value attribute is added only when a column
    // is present.
    target.annotation("org.springframework.data.relational.core.mapping.Column") {
      attributeModel.column?.let {
        attribute(null, it)
      }
    }
  }
}
