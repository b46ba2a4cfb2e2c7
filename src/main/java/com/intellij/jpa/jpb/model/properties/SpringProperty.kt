package com.intellij.jpa.jpb.model.properties

import com.intellij.psi.PsiElement

/** One property of a property source, as Spring reads it. */
interface SpringProperty {
  val key: String?
  val value: String?
  /** The element the property is written as. */
  val psiElement: PsiElement
}
