package com.intellij.jpa.jpb.model.orm.ep

import com.intellij.jpa.jpb.model.model.Entity
import com.intellij.jpa.jpb.model.model.EntityAttribute
import com.intellij.jpa.jpb.model.model.EntityAttributeModel
import com.intellij.jpa.jpb.model.model.EntityModel
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.psibuilder.common.PsiMemberInsertionPlace
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile

/** Writes the entity classes of one framework: new entities, the types their new attributes need, new attributes of a class. */
interface OrmEntityWriter : OrmProvider {
  /** Writes the classes the new attributes' types need (enums, embedded types) into the directory. */
  suspend fun createDatatypeObjects(newAttributeModels: List<EntityAttributeModel>,
                                    entityModels: List<EntityModel>,
                                    targetDirectory: PsiDirectory,
                                    language: SourceLanguage)

  /** Writes the class of the entity into the directory; the files written. */
  suspend fun createEntity(entityModel: EntityModel,
                           targetDirectory: PsiDirectory,
                           language: SourceLanguage,
                           allowTodoComments: Boolean): List<PsiFile>

  /** Adds the attributes to the entity's class, at the place given (at the end when null). */
  suspend fun addAttributes(entity: Entity, entityClass: PsiClass, attributes: List<EntityAttribute>, insertionPlace: PsiMemberInsertionPlace?)

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<OrmEntityWriter> = ExtensionPointName.create("com.intellij.jpa.jpb.model.ormEntityWriter")

    @JvmStatic
    fun getForFramework(framework: OrmFramework): OrmEntityWriter =
      EP_NAME.extensionList.firstOrNull { it.framework == framework } ?: throw IllegalStateException("No entity writer of $framework")
  }
}
