// Stand-in for the Kotlin plug-in's main reference of a reference expression.
@file:JvmName("ReferencesKt")
package org.jetbrains.kotlin.idea.references

import com.intellij.psi.PsiReference
import org.jetbrains.kotlin.psi.KtReferenceExpression

val KtReferenceExpression.mainReference: PsiReference
  get() = reference ?: throw IllegalStateException("No reference in ${text}")
