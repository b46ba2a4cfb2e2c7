/*
 * Declares a copy operation whose covariant result type each implementer picks.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

interface CloneableNode<out T> {
    fun clone(): T
}
