/*
 * Answers whether a dotted name resolves to a class, or a name to a package, as seen from a given
 * module. Each answer is computed on its first query through a concurrent factory map, and that
 * map is kept as a cached value on the module.
 */
package com.intellij.jpa.ql.editor

import com.intellij.openapi.module.Module
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.uast.UastModificationTracker
import com.intellij.util.containers.ConcurrentFactoryMap

/**
 * The class is searched in the module together with its dependencies and libraries, so a class
 * that comes from a library jar counts as existing.
 */
fun isExistingClass(maybeClassFqn: String, module: Module): Boolean = getOrCreateClassesMap(module)[maybeClassFqn] ?: false

fun isExistingPackage(maybePackagePrefix: String, module: Module): Boolean = getOrCreatePackagesMap(module)[maybePackagePrefix] ?: false

// Lookup results are cached per module and dropped on UAST modifications.
private fun getOrCreateClassesMap(module: Module): Map<String, Boolean> {
  return CachedValuesManager.getManager(module.project).getCachedValue(module) {
    CachedValueProvider.Result(
      ConcurrentFactoryMap.createMap<String, Boolean> { maybeClassFqn: String ->
        JavaPsiFacade.getInstance(module.project).findClass(maybeClassFqn, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) != null
      },
      UastModificationTracker.getInstance(module.project))
  }
}

/**
 * Unlike the class lookup, findPackage gets no scope, so its answer is the same for every module
 * of the project, although each module keeps its own map.
 */
private fun getOrCreatePackagesMap(module: Module): Map<String, Boolean> {
  return CachedValuesManager.getManager(module.project).getCachedValue(module) {
    CachedValueProvider.Result.create(
      ConcurrentFactoryMap.createMap<String, Boolean> { maybePackagePrefix: String ->
        JavaPsiFacade.getInstance(module.project).findPackage(maybePackagePrefix) != null
      },
      UastModificationTracker.getInstance(module.project))
  }
}
