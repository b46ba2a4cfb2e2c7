/*
 * Turns a repository method into a query-language PSI element, using the query derived from the
 * method itself. It handles only methods whose resolved ORM framework is JPA.
 */
package com.intellij.spring.data.jpa.repository

import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.jpa.jpb.model.repository.AbstractRepositoryMethodQueryProvider
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.spring.data.jpa.linemarker.SpringDataRunJpqlUtils
import com.intellij.spring.data.jpa.ql.language.SpringDataQLLanguage
import com.intellij.spring.data.utils.SpringDataOrmUtil
import org.jetbrains.uast.UMethod

internal class JpaRepositoryMethodConvertedQueryProvider : AbstractRepositoryMethodQueryProvider() {

    override fun getOrCreateQLStatement(uMethod: UMethod, entityClass: PsiClass?): PsiElement? {
        // Any other framework, including an unresolved one, yields null and no statement is built.
        if (SpringDataOrmUtil.getRepositoryMethodOrmFramework(uMethod) != JpaOrmFramework) return null
        val project = uMethod.javaPsi.project
        // The derived result carries both the query text and a limit, and both are forwarded
        // below.
        val derivedQuery =
            SpringDataRunJpqlUtils.createQueryFromMethod(project, uMethod, entityClass)

        // The module may be null for an element outside any module; it is passed on unchanged.
        val module = ModuleUtilCore.findModuleForPsiElement(uMethod.javaPsi)
        // The element is named by getQueryName(uMethod), and its text is parsed as the Spring Data
        // query language.
        return createQueryElementFromString(
            project,
            module,
            SpringDataQLLanguage.INSTANCE,
            getQueryName(uMethod),
            derivedQuery.query,
            derivedQuery.limit
        )
    }

}
