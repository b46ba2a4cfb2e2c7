package com.intellij.jpa.jpb.model.orm.model

import com.intellij.psi.PsiClass

/** An entity of an ORM framework, read from its class. */
interface OrmEntity {
  val psiClass: PsiClass
}
