package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * DSL marker for the RML DSL.
 */
@DslMarker
@Retention(AnnotationRetention.RUNTIME)
annotation class RmlDslMarker
