package com.intellij.spring.modulith

import com.intellij.java.library.JavaLibraryUtil
import com.intellij.openapi.module.Module
import com.intellij.spring.modulith.model.ApplicationModule

private const val MODULITH_CORE_CLASS = "org.springframework.modulith.ApplicationModule"

fun hasModulithLibrary(module: Module): Boolean = JavaLibraryUtil.hasLibraryClass(module, MODULITH_CORE_CLASS)

/**
 * A module is nested when its base package lies inside the base package of another module of the list.
 */
fun ApplicationModule.isNestedModule(appModules: List<ApplicationModule>): Boolean {
  return appModules.any { it !== this && basePackage.startsWith(it.basePackage + ".") }
}
