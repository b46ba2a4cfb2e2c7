/*
 * Turns the query string of a repository method's annotation into a query element. Subclasses
 * supply the annotations to look for and a language for each one. getOrCreateQLStatement takes the
 * first listed annotation that is present on the method and passes its value to
 * createQueryElementFromString.
 */
package com.intellij.spring.data.repository

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jpa.jpb.model.repository.AbstractRepositoryMethodQueryProvider
import com.intellij.lang.Language
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import org.jetbrains.uast.UMethod

/** The query a repository method's query annotation writes (its value), in the language the annotation gives. */
abstract class SpringDataRepositoryExplicitMethodQueryProvider : AbstractRepositoryMethodQueryProvider() {
  /** The annotations whose value is the method's query. */
  abstract val annotationsFqns: Collection<String>

  /**
   * The language the query is written in. It is asked only for the annotation found on the method,
   * and only after a non-blank value was read from it.
   */
  abstract fun getLanguage(annotation: PsiAnnotation): Language

  /**
   * Returns null when the method has none of the annotations or its value is missing or blank. The
   * entityClass argument is not used here.
   */
  override fun getOrCreateQLStatement(uMethod: UMethod, entityClass: PsiClass?): PsiElement? {
    val method = uMethod.javaPsi
    // The order of annotationsFqns decides which annotation wins when a method carries several of
    // them.
    val annotation = annotationsFqns.firstNotNullOfOrNull { method.getAnnotation(it) } ?: return null
    val query = AnnotationUtil.getStringAttributeValue(annotation, "value")?.takeIf { it.isNotBlank() } ?: return null
    return createQueryElementFromString(method.project, ModuleUtilCore.findModuleForPsiElement(method), getLanguage(annotation),
                                        getQueryName(uMethod), query)
  }
}
