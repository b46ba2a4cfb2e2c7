/*
 * Represents a fact as a relation name over an ordered attribute list, optionally tagged with a
 * function attribute. All three fields drive equality and hashing; the hash is computed once on
 * first use and shared by hashCode and equals.
 */
package com.intellij.dfa.analysis.rml.attributes

data class DfaTuple(
    val relation: String,
    val function: Attribute?,
    val attributes: List<Attribute>
) {
    constructor(relation: String, attributes: List<Attribute>) : this(relation, null, attributes)

    override fun toString(): String = "$relation(${attributes.joinToString()})" + if (function != null) " @$function" else ""

    private val cachedHashCode: Int by lazy {
        var result = relation.hashCode()
        result = 31 * result + (function?.hashCode() ?: 0)
        result = 31 * result + attributes.hashCode()
        return@lazy result
    }

    override fun hashCode(): Int = cachedHashCode

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DfaTuple
        // Cached hash codes allow an early exit before comparing the fields
        if (cachedHashCode != other.cachedHashCode) return false
        if (relation != other.relation) return false
        if (function != other.function) return false
        if (attributes != other.attributes) return false
        return true
    }
}
