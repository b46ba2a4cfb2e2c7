// Stand-in for the IDE host's smart pointer extension.
@file:JvmName("SmartPointersKt")

package com.intellij.psi

fun <E : PsiElement> E.createSmartPointer(): SmartPsiElementPointer<E> = SmartPointerManager.createPointer(this)
