package com.intellij.dfa.analysis.rml.rml.dsl.lang

/**
 * Marker interface for RML relation functions.
 */
sealed interface RmlRelationFunction
