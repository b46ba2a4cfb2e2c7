// Stand-in for the IDE host's offset shorthands of a PSI element.
@file:JvmName("PsiElementOffsetsKt")
package com.intellij.psi.util

import com.intellij.psi.PsiElement

val PsiElement.startOffset: Int get() = textRange.startOffset

val PsiElement.endOffset: Int get() = textRange.endOffset
