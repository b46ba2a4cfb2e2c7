// Stand-in for UAST's helpers that find the annotation or declaration around an element.
@file:JvmName("UastAnnotationsKt")

package org.jetbrains.uast

import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNameValuePair

/** The conversion of PSI to UAST without an expected type. */
fun PsiElement?.toUElement(): UElement? = UastContextKt.toUElement(this)

/** The annotation the element is written in, with the name of the attribute it is the value of (null for "value" written alone). */
fun getContainingUAnnotationEntry(uElement: UElement?): Pair<UAnnotation, String?>? {
  var attribute: String? = null
  var run: PsiElement? = uElement?.sourcePsi
  while (run != null) {
    if (run is PsiNameValuePair) attribute = run.name
    if (run is PsiAnnotation) {
      val annotation = UastContextKt.toUElement(run, UAnnotation::class.java) ?: return null
      return annotation to attribute
    }
    run = run.parent
  }
  return null
}

/** The declaration (here a class) the element lies in, else null. */
fun UElement?.getContainingDeclaration(): UElement? {
  var run: PsiElement? = this?.sourcePsi?.parent
  while (run != null) {
    if (run is PsiClass) return UastContextKt.toUElement(run, UClass::class.java)
    run = run.parent
  }
  return null
}
