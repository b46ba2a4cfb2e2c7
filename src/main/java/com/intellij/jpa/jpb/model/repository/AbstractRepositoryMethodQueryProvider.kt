package com.intellij.jpa.jpb.model.repository

import com.intellij.lang.Language
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFileFactory
import org.jetbrains.uast.UMethod

/** A query provider that makes its statement from the query's text: a file of the query language, named after the method. */
abstract class AbstractRepositoryMethodQueryProvider : RepositoryMethodQueryProvider {
  companion object {
    /** The most rows the query gives (a derived query's First/Top N), kept on the query's file. */
    @JvmField
    val LIMIT_KEY: Key<Int> = Key.create("repository.method.query.limit")

    /** The module of the repository method, kept on the query's file. */
    @JvmField
    val MODULE_KEY: Key<Module> = Key.create("repository.method.query.module")
  }

  /** The repository's simple name and the method's, for example "UserRepository.findByName". */
  protected fun getQueryName(uMethod: UMethod): String {
    val className = uMethod.javaPsi.containingClass?.name
    return if (className == null) uMethod.name else "$className.${uMethod.name}"
  }

  /** The query parsed in the language, as a file holding the statement, with the module and the limit on it. */
  protected fun createQueryElementFromString(project: Project, module: Module?, language: Language, name: String, query: String,
                                             limit: Int? = null): PsiElement? {
    val file = PsiFileFactory.getInstance(project).createFileFromText(name, language, query)
    file.putUserData(MODULE_KEY, module)
    file.putUserData(LIMIT_KEY, limit)
    return file
  }
}
