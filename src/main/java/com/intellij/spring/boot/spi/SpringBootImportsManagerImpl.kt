/*
 * Finds auto-configuration classes and other imports classes for a module, searching its runtime
 * scope with or without tests. getClasses and processValues delegate to the imports lookup using
 * the module's scope. Both getAutoConfigurationClasses overloads end in the scope-based one, which
 * merges classes from the SPI key and the imports key depending on the module's Spring Boot
 * version.
 */
package com.intellij.spring.boot.spi

import com.intellij.openapi.module.Module
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.spring.boot.library.SpringBootLibraryUtil
import com.intellij.spring.spi.SpringSpiManager
import com.intellij.util.PairProcessor
import com.intellij.util.containers.ContainerUtil

class SpringBootImportsManagerImpl : SpringBootImportsManager() {

  override fun getClasses(module: Module, key: String, includeTests: Boolean): List<PsiClass> = getSpringBootImportsClasses(
    module.project,
    getScope(module, includeTests),
    key
  )

  fun processValues(module: Module, valueHint: String?, includeTests: Boolean, processor: PairProcessor<PsiElement, PsiClass>): Boolean = processSpringBootImportsValues(
    module.project,
    getScope(module, includeTests),
    valueHint,
    processor
  )

  override fun getAutoConfigurationClasses(module: Module, includeTests: Boolean): List<PsiClass> = getAutoConfigurationClasses(
    getScope(module, includeTests),
    module
  )

  /**
   * For a module from 2.7 to below 3.0, both sources are read and may list the same class, so
   * duplicates are removed. Below 2.7 only the SPI list is used, and from 3.0 only the imports
   * list.
   */
  override fun getAutoConfigurationClasses(scope: GlobalSearchScope, module: Module): List<PsiClass> {
    val result = mutableListOf<PsiClass>()
    val project = module.project

    // The `EnableAutoConfiguration` SPI key is read only below 3.0; the `AutoConfiguration` imports are read from 2.7 on.
    if (SpringBootLibraryUtil.isBelowVersion(module, SpringBootLibraryUtil.SpringBootVersion.VERSION_3_0_0)) {
      // When no SPI manager instance is returned, the SPI source adds nothing.
      SpringSpiManager.getInstance(project)?.let {
        result += it.getClassesListValue("org.springframework.boot.autoconfigure.EnableAutoConfiguration", scope)
      }
    }

    if (SpringBootLibraryUtil.isAtLeastVersion(module, SpringBootLibraryUtil.SpringBootVersion.VERSION_2_7_0)) {
      result += getSpringBootImportsClasses(project, scope, "org.springframework.boot.autoconfigure.AutoConfiguration")
    }
    ContainerUtil.removeDuplicates(result)
    return result
  }

  /**
   * Every other method here searches within this scope, so test classes are included only when
   * includeTests is true.
   */
  private fun getScope(module: Module, includeTests: Boolean): GlobalSearchScope {
    return GlobalSearchScope.moduleRuntimeScope(module, includeTests)
  }
}
