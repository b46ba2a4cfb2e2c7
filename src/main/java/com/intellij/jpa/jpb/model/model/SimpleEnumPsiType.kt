/*
 * Wraps an enum class as an attribute datatype whose identity is the class itself, so wrappers of
 * one class are equal and hash alike.
 */
package com.intellij.jpa.jpb.model.model

import com.intellij.psi.PsiClass

/** An enum type of an attribute, read from its class. */
class SimpleEnumPsiType private constructor(val psiClass: PsiClass) : Datatype {
  companion object {
    @JvmStatic
    fun getInstance(psiClass: PsiClass): SimpleEnumPsiType = SimpleEnumPsiType(psiClass)
  }

  /**
   * The simple name is used when the class has no qualified name.
   */
  override val fqn: String
    get() = psiClass.qualifiedName ?: psiClass.name!!

  override fun equals(other: Any?): Boolean = other is SimpleEnumPsiType && other.psiClass == psiClass

  override fun hashCode(): Int = psiClass.hashCode()
}
