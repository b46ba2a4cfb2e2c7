/*
 * Holds dependency, reverse dependency and filter relations plus an optional domain type name,
 * defaulting to empty or null.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation

class AttributeDependencyInfo(
    val dependencyRelations: List<RmlRelation> = listOf(),
    val reverseDependencyRelations: List<RmlRelation> = listOf(),
    val attributeFilters: List<RmlRelation> = listOf(),
    val domainTypeName: String? = null
)
