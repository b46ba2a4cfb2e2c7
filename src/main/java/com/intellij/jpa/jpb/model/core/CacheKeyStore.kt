package com.intellij.jpa.jpb.model.core

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.util.CachedValue
import java.util.concurrent.ConcurrentHashMap

/** One cached-value key per name in a project, so every caller of a name shares its cache. */
@Service(Service.Level.PROJECT)
class CacheKeyStore {
  private val keys = ConcurrentHashMap<String, Key<*>>()

  @Suppress("UNCHECKED_CAST")
  fun <T> getKey(name: String): Key<CachedValue<T>> = keys.computeIfAbsent(name) { Key.create<CachedValue<T>>(it) } as Key<CachedValue<T>>

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CacheKeyStore = project.service()
  }
}
