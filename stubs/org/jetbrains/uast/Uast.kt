// Stand-in for UAST, the language-independent tree over PSI. No UAST language plug-in is part of
// this host, so no PSI element converts to UAST and nothing evaluates.
@file:JvmName("UastUtils")
package org.jetbrains.uast

import com.intellij.psi.PsiElement

/** The value of the expression when it evaluates to a string. */
fun UExpression.evaluateString(): String? = evaluate() as? String

/** The nearest UAST element of the type around this element: none without a UAST language plug-in. */
inline fun <reified T : UElement> PsiElement.getUastParentOfType(): T? = null
