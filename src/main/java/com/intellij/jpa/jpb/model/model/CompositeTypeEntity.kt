package com.intellij.jpa.jpb.model.model

import com.intellij.psi.PsiClass

/**
 * The embeddable class a Hibernate `CompositeUserType` maps an attribute to, taken as an embedded entity: its
 * attributes are the columns of the attribute.
 */
class CompositeTypeEntity private constructor(private val embeddable: EntityPsi) : Entity by embeddable {
  companion object {
    @JvmStatic
    fun getInstance(embeddableClass: PsiClass): CompositeTypeEntity = CompositeTypeEntity(EntityPsi.getInstance(embeddableClass))
  }
}
