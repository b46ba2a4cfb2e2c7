/*
 * Declares how attribute rows of a relation are read, optionally narrowed by a projection index
 * and value, plus a name-to-value map and a condition string built from a context and indexed
 * conditions.
 */
package com.intellij.dfa.analysis.rml.summaries

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation

interface SummaryAttributes {
    /**
     * contextIndex has no default, so a call passing only relationName resolves to the overload
     * below.
     */
    fun getAttributes(
        relationName: RmlRelation,
        projectionIndex: Int? = null,
        projectionValue: Attribute? = null,
        contextIndex: Int?,
        removeIndex: Int? = null
    ): List<Pair<Any, List<List<String>?>>>

    fun getAttributes(
        relationName: RmlRelation,
        projectionIndex: Int? = null,
        projectionValue: Attribute? = null
    ): List<List<String?>>

    fun getAttributesMap(
        relationName: RmlRelation
    ): Map<String, String>

    fun generateCondition(
        context: Any,
        dependentConditions: Map<Int, Condition>
    ): String
}
