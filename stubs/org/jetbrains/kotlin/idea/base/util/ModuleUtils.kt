// Stand-in for the Kotlin plug-in's module look-up of an element: the module whose content holds its file.
@file:JvmName("ModuleUtilsKt")
package org.jetbrains.kotlin.idea.base.util

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElement

val PsiElement.module: Module?
  get() = ModuleUtilCore.findModuleForPsiElement(this)

object GenericPsiUtils {
  @JvmStatic
  fun getModule(element: PsiElement): Module? = element.module
}
