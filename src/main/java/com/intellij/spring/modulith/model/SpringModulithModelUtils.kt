/*
 * Small PSI helpers: finding the ApplicationModule annotation on a directory's package statement,
 * evaluating an annotation value to a string, and capitalizing text.
 */
package com.intellij.spring.modulith.model

import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiExpression
import com.intellij.psi.PsiJavaFile
import java.util.Locale
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UastUtils
import org.jetbrains.uast.toUElement

// Locate ApplicationModule annotation in package-info.java
internal fun getApplicationModuleAnnotation(psiDirectory: PsiDirectory): PsiAnnotation? {
  val packageInfo = psiDirectory.findFile("package-info.java") as? PsiJavaFile
  // Gives null when the file, its package statement or the annotation is absent.
  return packageInfo?.packageStatement?.annotationList?.findAnnotation("org.springframework.modulith.ApplicationModule")
}

internal fun PsiAnnotationMemberValue?.stringValue(): String? {
  // Values that are not expressions, or expressions that do not evaluate to a constant string,
  // give null.
  return (this as? PsiExpression)?.toUElement(UExpression::class.java)?.let { UastUtils.evaluateString(it) }
}

internal fun String.capitalized(): String {
  // Only the first character changes, so "orders" becomes "Orders".
  return replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}
