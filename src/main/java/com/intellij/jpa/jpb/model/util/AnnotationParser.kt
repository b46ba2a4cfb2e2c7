package com.intellij.jpa.jpb.model.util

import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiLiteralExpression

/** Reads the literal values of an annotation attribute written in a source language. */
interface AnnotationParser {
  /** The values of the literal, as text. */
  fun processLiteralValue(value: PsiAnnotationMemberValue): List<String>

  companion object {
    /** The parser of the value's language; null when none reads it (the value is no literal). */
    fun getInstance(value: PsiAnnotationMemberValue): AnnotationParser? = if (value is PsiLiteralExpression) JavaAnnotationParser else null
  }

  /** A Java literal: its value. */
  private object JavaAnnotationParser : AnnotationParser {
    override fun processLiteralValue(value: PsiAnnotationMemberValue): List<String> =
      listOfNotNull((value as PsiLiteralExpression).value?.toString())
  }
}
