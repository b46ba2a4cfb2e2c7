// Stand-in for the IDE host's project service look-up.
@file:JvmName("ProjectServicesKt")
package com.intellij.openapi.components

import com.intellij.openapi.project.Project

inline fun <reified T : Any> Project.service(): T =
  getService(T::class.java) ?: throw IllegalStateException("No service ${T::class.java.name}")

inline fun <reified T : Any> Project.serviceOrNull(): T? = getService(T::class.java)
