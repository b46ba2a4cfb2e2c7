/*
 * Resolves classes by fully qualified name in a module's own and library scope. Results are cached
 * per module in a lazily filled map that is rebuilt whenever the Java library modification tracker
 * changes.
 */
package com.intellij.spring.boot.application.metadata

import com.intellij.java.library.JavaLibraryModificationTracker
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.module.Module
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.util.containers.ConcurrentFactoryMap
import java.util.concurrent.ConcurrentMap

internal val LOG = logger<SpringBootConfigurationMetadataLoader>()

/**
 * Each name is searched on its first request, and the answer is reused until the tracker reports a
 * change.
 */
fun getClassCached(classFqn: String, module: Module): PsiClass? {
  val cache = CachedValuesManager.getManager(module.project).getCachedValue(module) {
    CachedValueProvider.Result.create(ConcurrentFactoryMap.createMap<String, PsiClass?> {
                                        return@createMap findClassWithLibraries(module, it)
                                      },
                                      JavaLibraryModificationTracker.getInstance(module.project))
  } as ConcurrentMap<String, PsiClass?>
  return cache[classFqn]
}

private fun findClassInScope(fqn: String, searchScope: GlobalSearchScope, module: Module): PsiClass? {
  // Binary nested class names such as Outer$Inner are turned into the dotted form Outer.Inner
  // before the lookup.
  return JavaPsiFacade.getInstance(module.project).findClass(fqn.replace('$', '.'), searchScope)
}

private fun findClassWithLibraries(module: Module, fqn: String): PsiClass? {
  val searchScope = GlobalSearchScope.moduleWithLibrariesScope(module)
  return findClassInScope(fqn, searchScope, module)
}
