// Stand-in for UAST's conversion of PSI, in its Kotlin extension form: the conversion of
// UastContextKt (the Java class of that name).
@file:JvmName("UastContextExtensions")

package org.jetbrains.uast

import com.intellij.psi.PsiElement

fun <T : UElement> PsiElement?.toUElement(expectedType: Class<out T>): T? {
  val element = UastContextKt.toUElement(this)
  return if (expectedType.isInstance(element)) expectedType.cast(element) else null
}
