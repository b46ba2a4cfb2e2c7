package com.intellij.spring.data.jpa.quickfix

import com.intellij.codeInsight.completion.CompletionUtil
import com.intellij.psi.PsiElement

/** The element a completion copy was made from, else the element itself. */
internal fun <E : PsiElement> getOriginalPsiElement(element: E): E = CompletionUtil.getOriginalOrSelf(element)
