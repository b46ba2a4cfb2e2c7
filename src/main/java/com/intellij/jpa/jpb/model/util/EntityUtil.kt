package com.intellij.jpa.jpb.model.util

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.jpb.model.model.EntityPsi
import com.intellij.jpa.jpb.model.model.Index
import com.intellij.openapi.application.ReadAction
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiModifierListOwner
import java.util.function.Supplier

/** Questions on entity classes and the JPA annotations written on them (Jakarta or javax). */
object EntityUtil {
  /** Whether the class is annotated `@Entity`. */
  @JvmStatic
  fun isEntity(psiClass: PsiClass?): Boolean = psiClass != null && EntityPsi.findJpaAnnotation(psiClass, "Entity") != null

  /** Whether the class is annotated `@Embeddable`. */
  @JvmStatic
  fun isEmbeddable(psiClass: PsiClass?): Boolean = psiClass != null && EntityPsi.findJpaAnnotation(psiClass, "Embeddable") != null

  /** The field marked `@Id` or `@EmbeddedId` of the class or of its supers; null when there is none. */
  @JvmStatic
  fun getIdMember(psiClass: PsiClass): PsiMember? =
    psiClass.allFields.firstOrNull { EntityPsi.findJpaAnnotation(it, "Id") != null || EntityPsi.findJpaAnnotation(it, "EmbeddedId") != null }

  /** The value of the attribute of the annotation written on the element, when it is a string; else null. */
  @JvmStatic
  fun getAnnotationAttribute(owner: PsiModifierListOwner, annotationFqn: String, attributeName: String): String? =
    AnnotationUtil.findAnnotation(owner, annotationFqn)?.let { AnnotationUtil.getStringAttributeValue(it, attributeName) }

  /** The `@Index`es of a table annotation's `indexes`. */
  @JvmStatic
  fun getIndexes(tableAnnotation: PsiAnnotation): List<Index> =
    StudioAnnotationUtil.getArrayValueAnnotations(tableAnnotation, "indexes").map { index ->
      val columns = AnnotationUtil.getStringAttributeValue(index, "columnList").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
      Index(AnnotationUtil.getDeclaredStringAttributeValue(index, "name"), columns, AnnotationUtil.getBooleanAttributeValue(index, "unique") == true)
    }

  /** The `@UniqueConstraint`s of a table annotation's `uniqueConstraints`, as unique indexes. */
  @JvmStatic
  fun getUniqueConstraints(tableAnnotation: PsiAnnotation): List<Index> =
    StudioAnnotationUtil.getArrayValueAnnotations(tableAnnotation, "uniqueConstraints").map { constraint ->
      val columns = constraint.findAttributeValue("columnNames")?.let { AnnotationUtil.arrayAttributeValues(it) }.orEmpty()
        .mapNotNull { StudioAnnotationUtil.extractStringFromAnnotationAttrValue(it).takeIf { name -> name.isNotEmpty() } }
      Index(AnnotationUtil.getDeclaredStringAttributeValue(constraint, "name"), columns, true)
    }

  /**
   * The column names `@AttributeOverrides` (or one `@AttributeOverride`) give, by attribute name. Overrides of a
   * nested attribute (a path such as "address.city") are kept only when [nestedPaths].
   */
  @JvmStatic
  fun getAttributeOverrides(annotation: PsiAnnotation?, nestedPaths: Boolean): Map<String, String> {
    if (annotation == null) return emptyMap()
    val overrides = if (annotation.qualifiedName.orEmpty().endsWith(".AttributeOverride")) listOf(annotation)
    else StudioAnnotationUtil.getArrayValueAnnotations(annotation, "value")
    val result = LinkedHashMap<String, String>()
    for (override in overrides) {
      val name = AnnotationUtil.getStringAttributeValue(override, "name") ?: continue
      if (!nestedPaths && name.contains('.')) continue
      val column = override.findAttributeValue("column") as? PsiAnnotation ?: continue
      AnnotationUtil.getStringAttributeValue(column, "name")?.let { result[name] = it }
    }
    return result
  }

  /** Computes the value in a read action. */
  @JvmStatic
  fun <T> ra(computable: Supplier<T>): T = ReadAction.computeBlocking(computable)
}
