// Stand-in for the IDE host's project service look-up.
@file:JvmName("ProjectServicesKt")
package com.intellij.openapi.components

import com.intellij.openapi.project.Project

inline fun <reified T : Any> Project.serviceOrNull(): T? = getService(T::class.java)
