// Stand-in for the IDE host's Kotlin shorthand of smart pointers.
@file:JvmName("SmartPointersKt")
package com.intellij.psi

fun <E : PsiElement> E.createSmartPointer(): SmartPsiElementPointer<E> = SmartPointerManager.createPointer(this)
