/*
 * Options stored by key name in a map that is allocated only on the first set. Keys with the same
 * name therefore share one slot. get with a KeyWithDefault falls back to the default when the
 * value is missing or null. clone copies the map but not its values. copyUserDataTo casts its
 * target to RMLOptions and overwrites matching entries.
 */
package com.intellij.dfa.analysis.rml.utils

// todo: introduce interface?
open class RMLOptions(
  private var data: MutableMap<String, Any?>? = null
) : WithOptions {
  private fun writableData(): MutableMap<String, Any?> =
    data ?: mutableMapOf<String, Any?>().also { data = it }

  override fun <T> set(key: Key<T>, value: T) {
    writableData()[key.name] = value
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T> get(key: KeyWithDefault<T>): T {
    return (data?.get(key.name) ?: key.defaultValue) as T
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T> get(key: Key<T>): T? {
    return data?.get(key.name) as T?
  }

  override fun entries(): Set<Pair<String, Any?>> {
    return data?.map { (key, value) -> key to value }?.toSet() ?: setOf()
  }

  override fun <T> contains(key: Key<T>): Boolean {
    return data?.contains(key.name) ?: false
  }

  override fun clone(): RMLOptions {
    return RMLOptions(data?.toMutableMap())
  }

  override fun copyUserDataTo(options: WithOptions) {
    data?.let { (options as RMLOptions).writableData().putAll(it) }
  }
}
