package com.intellij.jpa.jpb.model.model

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiNamedElement

/**
 * An [EntityAttribute] read from its field.
 */
class EntityAttributePsi(val member: PsiMember) : EntityAttribute {
  override val name: String
    get() = (member as PsiNamedElement).name!!

  override val column: String?
    get() = (EntityPsi.findJpaAnnotation(member, "Column") ?: EntityPsi.findJpaAnnotation(member, "JoinColumn"))
      ?.let { AnnotationUtil.getStringAttributeValue(it, "name") }

  override val psiElement: com.intellij.psi.PsiElement
    get() = member

  override val isId: Boolean
    get() = EntityPsi.findJpaAnnotation(member, "Id") != null || EntityPsi.findJpaAnnotation(member, "EmbeddedId") != null
}
