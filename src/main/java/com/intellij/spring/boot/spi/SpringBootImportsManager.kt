package com.intellij.spring.boot.spi

import com.intellij.openapi.module.Module
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope

/**
 * The classes that `META-INF/spring/KEY.imports` files list for a module, and the auto-configuration
 * classes, from these files or from `spring.factories` as the module's Boot version reads them.
 */
abstract class SpringBootImportsManager {
  abstract fun getClasses(module: Module, key: String, includeTests: Boolean): List<PsiClass>

  abstract fun getAutoConfigurationClasses(module: Module, includeTests: Boolean): List<PsiClass>

  abstract fun getAutoConfigurationClasses(scope: GlobalSearchScope, module: Module): List<PsiClass>
}
