package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * A stateless singleton: every reference is the same instance.
 */
object Extensible
