// Stand-in for the IDE host's service look-up: the application's service of the type, else the
// one that META-INF/services names.
@file:JvmName("ServicesKt")
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader

suspend inline fun <reified T : Any> serviceAsync(): T =
  ApplicationManager.getApplication()?.getService(T::class.java)
  ?: ServiceLoader.load(T::class.java, T::class.java.classLoader).findFirst()
    .orElseThrow { IllegalStateException("No service ${T::class.java.name}") }

/** The project's service of the type. */
inline fun <reified T : Any> com.intellij.openapi.project.Project.service(): T =
  getService(T::class.java) ?: throw IllegalStateException("No service ${T::class.java.name}")
