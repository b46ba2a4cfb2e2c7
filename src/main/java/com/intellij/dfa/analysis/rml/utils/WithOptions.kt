/*
 * Declares a typed option store. A KeyWithDefault lookup returns T, while a Key lookup may return
 * null.
 */
package com.intellij.dfa.analysis.rml.utils

interface WithOptions {
    operator fun <T> set(key: Key<T>, value: T)

    operator fun <T> get(key: KeyWithDefault<T>): T

    operator fun <T> get(key: Key<T>): T?

    fun entries(): Set<Pair<String, Any?>>

    operator fun <T> contains(key: Key<T>): Boolean

    fun clone(): RMLOptions

    fun copyUserDataTo(options: WithOptions)

}
