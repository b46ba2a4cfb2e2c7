// Stand-in for the database plug-in's element search entry point.
@file:JvmName("ModelSearchKt")
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement

fun <T : BasicElement, D> searchElement(cache: ElementSearchCache): ElementChecker<T, D> = ElementChecker.of(cache)
