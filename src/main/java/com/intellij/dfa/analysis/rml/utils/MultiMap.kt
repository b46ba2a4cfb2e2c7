/*
 * Maps each key to a list of values, creating the list on the first put. get returns an empty list
 * for unknown keys. removeValue drops one matching value but keeps the key even when its list
 * becomes empty, so contains still reports it.
 */
package com.intellij.dfa.analysis.rml.utils

class MultiMap<K, V> {
  private val map = mutableMapOf<K, MutableList<V>>()

  fun putValue(key: K, value: V) {
    map.getOrPut(key) { mutableListOf() }.add(value)
  }

  fun putValues(key: K, values: List<V>) {
    map.getOrPut(key) { mutableListOf() }.addAll(values)
  }

  fun setValues(key: K, values: List<V>) {
    map[key] = values.toMutableList()
  }

  fun removeValue(key: K, value: V) {
    map[key]?.remove(value)
  }

  fun remove(key: K) {
    map.remove(key)
  }

  fun contains(key: K): Boolean {
    return key in map
  }

  operator fun get(key: K): List<V> {
    return map[key] ?: listOf()
  }

  fun isEmpty(): Boolean {
    return map.isEmpty()
  }

  fun keys(): Set<K> {
    return map.keys
  }

  fun entries(): Set<Map.Entry<K, List<V>>> {
    return map.entries
  }
}
