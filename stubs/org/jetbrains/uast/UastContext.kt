// Stand-in for UAST's conversion of PSI: no UAST language plug-in is loaded in the stand-in host,
// so an element converts only when it is a UAST element of the class asked for already.
@file:JvmName("UastContextKt")

package org.jetbrains.uast

import com.intellij.psi.PsiElement

fun <T : UElement> PsiElement?.toUElement(expectedType: Class<out T>): T? {
  return if (expectedType.isInstance(this)) expectedType.cast(this) else null
}
