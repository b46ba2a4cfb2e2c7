package com.intellij.jpa.jpb.model.repository

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import org.jetbrains.uast.UMethod

/** Gives the query statement a repository method runs: written in an annotation, named, or derived from the method's name. */
interface RepositoryMethodQueryProvider {
  /** The method's query, with entityClass as its entity when given; null when this provider has none for the method. */
  fun getOrCreateQLStatement(uMethod: UMethod, entityClass: PsiClass?): PsiElement?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<RepositoryMethodQueryProvider> =
      ExtensionPointName.create("com.intellij.jpa.jpb.model.repositoryMethodQueryProvider")

    /** The query of the first provider, in registration order, that has one. */
    fun getOrCreateQLStatement(uMethod: UMethod, entityClass: PsiClass?): PsiElement? =
      EP_NAME.extensionList.firstNotNullOfOrNull { it.getOrCreateQLStatement(uMethod, entityClass) }
  }
}
