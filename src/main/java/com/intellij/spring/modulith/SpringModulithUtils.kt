package com.intellij.spring.modulith

import com.intellij.java.library.JavaLibraryUtil
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiAnnotationMemberValue
import com.intellij.psi.PsiArrayInitializerMemberValue
import com.intellij.spring.modulith.model.stringValue
import com.intellij.spring.modulith.model.ApplicationModule

private const val MODULITH_CORE_CLASS = "org.springframework.modulith.ApplicationModule"

fun hasModulithLibrary(module: Module): Boolean = JavaLibraryUtil.hasLibraryClass(module, MODULITH_CORE_CLASS)

/**
 * A module is nested when its base package lies inside the base package of another module of the list.
 */
fun ApplicationModule.isNestedModule(appModules: List<ApplicationModule>): Boolean {
  return appModules.any { it !== this && basePackage.startsWith(it.basePackage + ".") }
}

/**
 * The strings of an annotation attribute: each string of an array initializer ({"a", "b"}), or the
 * one string of a single value; values that are no strings are left out.
 */
fun getAnnotationAttributeValue(value: PsiAnnotationMemberValue?): List<String> {
  return when (value) {
    null -> emptyList()
    is PsiArrayInitializerMemberValue -> value.initializers.mapNotNull { it.stringValue() }
    else -> listOfNotNull(value.stringValue())
  }
}
