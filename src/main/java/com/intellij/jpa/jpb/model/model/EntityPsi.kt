package com.intellij.jpa.jpb.model.model

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiModifier

/**
 * An [Entity] read from its Java class: the names from `@Entity` and `@Table`, the attributes from the
 * non-static, non-transient fields of the class and of its superclasses up to the entity it extends.
 */
class EntityPsi private constructor(override val psiClass: PsiClass) : Entity {
  companion object {
    @JvmStatic
    fun getInstance(psiClass: PsiClass): EntityPsi = EntityPsi(psiClass)

    /** The annotation written on the element under the Jakarta or the javax package. */
    internal fun findJpaAnnotation(owner: com.intellij.psi.PsiModifierListOwner, simpleName: String) =
      AnnotationUtil.findAnnotation(owner, "jakarta.persistence.$simpleName", "javax.persistence.$simpleName")

    /** The class the class extends (no interface), when the project holds it. */
    private fun superClass(psiClass: PsiClass): PsiClass? = psiClass.supers.firstOrNull { !it.isInterface && it != psiClass }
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

  override val schema: String?
    get() = findJpaAnnotation(psiClass, "Table")?.let { AnnotationUtil.getStringAttributeValue(it, "schema") }?.takeIf { it.isNotBlank() }

  override val isPersistentEntity: Boolean
    get() = findJpaAnnotation(psiClass, "Entity") != null

  override val parent: EntityPsi?
    get() = generateSequence(superClass(psiClass)) { superClass(it) }.take(100)
      .firstOrNull { findJpaAnnotation(it, "Entity") != null }?.let { getInstance(it) }

  override val attributes: List<EntityAttribute>
    get() {
      val parentClass = parent?.psiClass
      return generateSequence(psiClass) { superClass(it) }.take(100).takeWhile { it != parentClass }
        .flatMap { it.fields.asSequence() }
        .filter { !it.hasModifierProperty(PsiModifier.STATIC) && !it.hasModifierProperty(PsiModifier.TRANSIENT) && findJpaAnnotation(it, "Transient") == null }
        .map { EntityAttributePsi(it, this) }
        .toList()
    }

  override fun equals(other: Any?): Boolean = other is EntityPsi && other.psiClass == psiClass

  override fun hashCode(): Int = psiClass.hashCode()

  override fun toString(): String = "EntityPsi:$fqn"
}
