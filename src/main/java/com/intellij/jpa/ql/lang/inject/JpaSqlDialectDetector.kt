/*
 * Extension point that lets plugins name the SQL dialect for a PSI element, and a companion helper
 * that asks each registered detector in turn.
 */
package com.intellij.jpa.ql.lang.inject

import com.intellij.lang.Language
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiElement

interface JpaSqlDialectDetector {
  companion object {
    val EP_NAME = ExtensionPointName.create<JpaSqlDialectDetector>("com.intellij.javaee.jpa.ql.jpaSqlDialectDetector")

    /**
     * The first non-null answer wins, and with no detectors or no answers the result is null.
     */
    fun detectSqlDialect(psiElement: PsiElement): Language? = EP_NAME.extensionList.firstNotNullOfOrNull { it.detectSqlDialect(psiElement) }
  }

  fun detectSqlDialect(psiElement: PsiElement): Language?
}
