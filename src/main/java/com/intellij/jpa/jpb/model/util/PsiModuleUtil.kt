/*
 * Gives the module of a PSI element in three forms, all through ModuleUtilCore.
 */
@file:JvmName("PsiModuleUtil")
package com.intellij.jpa.jpb.model.util

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElement

/** The module of the element's file or folder. */
val PsiElement.module: Module?
  get() = ModuleUtilCore.findModuleForPsiElement(this)

fun PsiElement.module(): Module? = ModuleUtilCore.findModuleForPsiElement(this)

/**
 * Renamed for the JVM, because the extension function above already compiles to
 * module(PsiElement).
 */
@JvmName("moduleOf")
fun module(element: PsiElement): Module? = ModuleUtilCore.findModuleForPsiElement(element)
