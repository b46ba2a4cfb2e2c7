// Stand-in for UAST's walk to the enclosing class: the UAST class of the Java class around the element.
@file:JvmName("UastContainingUClass")
package org.jetbrains.uast

import com.intellij.psi.PsiClass

fun UElement?.getContainingUClass(): UClass? {
  var psi = this?.sourcePsi?.parent
  while (psi != null && psi !is PsiClass) psi = psi.parent
  return psi.toUElement() as? UClass
}

/** The UAST element of this PSI element when it is a T. */
inline fun <reified T : UElement> com.intellij.psi.PsiElement?.toUElementOfType(): T? = UastContextKt.toUElement(this) as? T
