/*
 * Tells the explicit-query support which annotations carry repository query text, and which
 * language that text is treated as: SQL for native queries, the Spring Data query language
 * otherwise.
 */
package com.intellij.spring.data.jpa.repository

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.lang.Language
import com.intellij.psi.PsiAnnotation
import com.intellij.spring.data.jpa.linemarker.SpringDataRunJpqlUtils
import com.intellij.spring.data.jpa.ql.language.SpringDataQLLanguage
import com.intellij.spring.data.repository.SpringDataRepositoryExplicitMethodQueryProvider
import com.intellij.sql.psi.SqlLanguage

internal class JpaRepositoryExplicitMethodQueryProvider: SpringDataRepositoryExplicitMethodQueryProvider() {
    /**
     * The accepted annotation names are shared with SpringDataRunJpqlUtils.QUERY_ANNOTATIONS.
     */
    override val annotationsFqns: Collection<String> = SpringDataRunJpqlUtils.QUERY_ANNOTATIONS

    override fun getLanguage(annotation: PsiAnnotation): Language {
        // SQL is chosen when the annotation is NativeQuery by qualified name, or when its
        // nativeQuery attribute is true; a null attribute result counts as false. For example,
        // @Query(nativeQuery = true) gives SQL, and a plain @Query gives the query language.
        return if ("org.springframework.data.jpa.repository.NativeQuery" == annotation.qualifiedName || (AnnotationUtil.getBooleanAttributeValue(annotation, "nativeQuery") ?: false)) SqlLanguage.INSTANCE
        else return SpringDataQLLanguage.INSTANCE
    }
}
