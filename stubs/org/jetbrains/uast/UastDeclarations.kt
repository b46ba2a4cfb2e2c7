// Stand-in for UAST's helpers of declarations and annotations.
@file:JvmName("UastDeclarationsKt")

package org.jetbrains.uast

import com.intellij.psi.PsiElement

/** The PSI element the UAST element is made of. */
val UElement.sourcePsiElement: PsiElement?
  get() = sourcePsi

/** The element that names the annotation; the stand-in's Java PSI keeps no name references, so the annotation's own. */
val UAnnotation.namePsiElement: PsiElement?
  get() = sourcePsi
