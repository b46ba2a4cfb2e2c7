package com.intellij.jpa.jpb.model.orm.model

import com.intellij.psi.PsiClass

/** An entity class of an [OrmUnit], read from its class. */
interface OrmEntity {
  val psiClass: PsiClass
  val ormUnit: OrmUnit

  /** The entity the class extends; null when it extends none. */
  val parent: OrmEntity?

  /** The attributes the entity's class declares (those of its parent not among them). */
  fun getAttributes(): List<OrmEntityAttribute>

  /** A pointer to the entity's class that outlives changes of its file. */
  val classPsiPointer: com.intellij.psi.SmartPsiElementPointer<PsiClass>
    get() = com.intellij.psi.SmartPointerManager.createPointer(psiClass)

  /** The entity's name: the qualified name of its class. */
  val name: String
    get() = psiClass.qualifiedName ?: psiClass.name ?: ""

  /** The framework of the entity's unit. */
  val ormFramework: OrmFramework
    get() = ormUnit.ormFramework

  /** The module of the entity's unit. */
  val module: com.intellij.openapi.module.Module?
    get() = ormUnit.module
}
