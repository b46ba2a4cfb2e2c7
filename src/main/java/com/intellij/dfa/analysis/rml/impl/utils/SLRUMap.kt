package com.intellij.dfa.analysis.rml.impl.utils

/**
 * A segmented LRU cache: a new entry goes to the probationary segment, and a hit moves it to the
 * protected one. Entries pushed out of the protected segment go back to probation; those pushed
 * out of probation are dropped.
 */
class SLRUMap<K, V>(private val protectedSize: Int, private val probationarySize: Int) {
    private val protectedMap = LinkedHashMap<K, V>(16, 0.75f, true)
    private val probationaryMap = LinkedHashMap<K, V>(16, 0.75f, true)

    operator fun get(key: K): V? {
        protectedMap[key]?.let { return it }
        val value = probationaryMap.remove(key) ?: return null
        putProtected(key, value)
        return value
    }

    operator fun set(key: K, value: V) {
        if (protectedMap.containsKey(key)) {
            protectedMap[key] = value
            return
        }
        putProbationary(key, value)
    }

    private fun putProtected(key: K, value: V) {
        protectedMap[key] = value
        if (protectedMap.size > protectedSize) {
            val eldest = protectedMap.entries.first()
            protectedMap.remove(eldest.key)
            putProbationary(eldest.key, eldest.value)
        }
    }

    private fun putProbationary(key: K, value: V) {
        probationaryMap[key] = value
        if (probationaryMap.size > probationarySize) {
            probationaryMap.remove(probationaryMap.keys.first())
        }
    }
}
