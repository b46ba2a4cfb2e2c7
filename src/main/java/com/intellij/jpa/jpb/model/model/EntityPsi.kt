package com.intellij.jpa.jpb.model.model

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiModifier

/**
 * An [Entity] read from its Java class: the names from `@Entity` and `@Table`, the attributes from the
 * non-static, non-transient fields.
 */
class EntityPsi private constructor(val psiClass: PsiClass) : Entity {
  companion object {
    @JvmStatic
    fun getInstance(psiClass: PsiClass): EntityPsi = EntityPsi(psiClass)

    /** The annotation written on the element under the Jakarta or the javax package. */
    internal fun findJpaAnnotation(owner: com.intellij.psi.PsiModifierListOwner, simpleName: String) =
      AnnotationUtil.findAnnotation(owner, "jakarta.persistence.$simpleName", "javax.persistence.$simpleName")
  }

  override val name: String?
    get() = findJpaAnnotation(psiClass, "Entity")?.let { AnnotationUtil.getStringAttributeValue(it, "name") }

  override val className: String
    get() = psiClass.name!!

  override val packageName: String
    get() = psiClass.qualifiedName?.substringBeforeLast('.', "") ?: ""

  override val table: String
    get() {
      val tableName = findJpaAnnotation(psiClass, "Table")?.let { AnnotationUtil.getStringAttributeValue(it, "name") }
      if (!tableName.isNullOrBlank()) return tableName
      return if (name.isNullOrEmpty()) className else name!!
    }

  override val attributes: List<EntityAttribute>
    get() = psiClass.allFields
      .filter { !it.hasModifierProperty(PsiModifier.STATIC) && !it.hasModifierProperty(PsiModifier.TRANSIENT) && findJpaAnnotation(it, "Transient") == null }
      .map { EntityAttributePsi(it) }
}
