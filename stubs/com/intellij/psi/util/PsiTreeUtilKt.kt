// Stand-in for the IDE host's Kotlin PSI tree helpers.
@file:JvmName("PsiTreeUtilKt")
package com.intellij.psi.util

import com.intellij.psi.PsiElement

/** The nearest strict ancestor of the type; the search stops at the file. */
inline fun <reified T : PsiElement> PsiElement.parentOfType(): T? = PsiTreeUtil.getParentOfType(this, T::class.java)
