/*
 * Produces a query-language PSI element for a repository method from a named query found for that
 * method, rather than from its name or an annotation.
 */
package com.intellij.spring.data.jpa.repository

import com.intellij.jpa.jpb.model.repository.AbstractRepositoryMethodQueryProvider
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.spring.data.jpa.SpringDataJpaUtil
import com.intellij.spring.data.jpa.ql.language.SpringDataQLLanguage
import org.jetbrains.uast.UMethod

internal class JpaRepositoryMethodNamedQueryProvider : AbstractRepositoryMethodQueryProvider() {

    override fun getOrCreateQLStatement(uMethod: UMethod, entityClass: PsiClass?): PsiElement? {
        // No named query, or one without a query value, yields null and no element.
        val queryString = findNamedQuery(uMethod) ?: return null
        val project = uMethod.javaPsi.project
        val module = ModuleUtilCore.findModuleForPsiElement(uMethod.javaPsi)
        // Unlike the derived-query provider, no limit is passed here, only the text.
        return createQueryElementFromString(
            project, module,
            SpringDataQLLanguage.INSTANCE,
            getQueryName(uMethod), queryString
        )
    }

    /**
     * Only the first named query returned is used, and any further ones are ignored. Each step is
     * null-safe, so an empty list, a missing query attribute or a missing value all give null.
     */
    private fun findNamedQuery(uMethod: UMethod): String? {
        val namedQueries = SpringDataJpaUtil.getNamedQueries(uMethod.javaPsi)
        return namedQueries.firstOrNull()?.query?.value
    }

}
