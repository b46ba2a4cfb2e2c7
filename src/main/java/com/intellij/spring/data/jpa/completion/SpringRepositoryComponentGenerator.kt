package com.intellij.spring.data.jpa.completion

import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.jpa.jpb.model.model.EntityAttributePsi
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.orm.model.OrmEntity
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiPrimitiveType

/**
 * Writes a Spring Data repository interface: the file template "Spring Repository" of the language,
 * extending the base repository with the entity and the type of its id as type arguments.
 */
class SpringRepositoryComponentGenerator(
  private val project: Project,
  private val baseRepositoryClass: PsiClass,
  private val ormEntity: OrmEntity?,
) {
  /** The new repository's file in the directory; null when a file of that name is there already. */
  fun generate(className: String, directory: PsiDirectory, language: Language?): PsiElement? {
    val templateName = if (language?.id.equals("kotlin", ignoreCase = true)) "Spring Repository.kt" else "Spring Repository.java"
    val template = FileTemplateManager.getInstance(project).getInternalTemplate(templateName)
    val fileName = "$className.${template.extension}"
    if (directory.findFile(fileName) != null) return null
    val entityClass = ormEntity?.psiClass
    val attributes = mapOf(
      "NAME" to className,
      "PACKAGE_NAME" to (JavaDirectoryService.getInstance().getPackage(directory)?.qualifiedName ?: ""),
      "BASE_REPOSITORY" to baseRepositoryClass.qualifiedName,
      "ENTITY_CLASS" to (entityClass?.qualifiedName ?: "java.lang.Object"),
      "ID_CLASS" to (entityClass?.let { idClassName(it) } ?: "java.lang.Object"),
    )
    return directory.createFile(fileName, template.getText(attributes))
  }

  /** The qualified name of the type of the entity's id (boxed when primitive); Object when it has no single id. */
  private fun idClassName(entityClass: PsiClass): String {
    val id = EntityPsi.getInstance(entityClass).idAttributes.singleOrNull() as? EntityAttributePsi ?: return "java.lang.Object"
    val type = (id.member as? PsiField)?.type ?: return "java.lang.Object"
    return (type as? PsiPrimitiveType)?.boxedTypeName ?: type.canonicalText
  }
}
