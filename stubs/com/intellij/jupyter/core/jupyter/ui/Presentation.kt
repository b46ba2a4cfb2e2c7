// Stand-in for the Jupyter plug-in's text of an error shown to the user.
@file:JvmName("PresentationKt")
package com.intellij.jupyter.core.jupyter.ui

fun Throwable.toPresentableText(): String = this::class.java.simpleName + (message?.let { ": $it" } ?: "")
