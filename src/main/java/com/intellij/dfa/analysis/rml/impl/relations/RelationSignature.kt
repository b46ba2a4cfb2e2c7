package com.intellij.dfa.analysis.rml.impl.relations

import com.intellij.dfa.analysis.rml.impl.domains.DomainType

/**
 * A relation's name and the types of its columns.
 */
data class RelationSignature(val name: String, val types: List<DomainType>) {
    override fun toString(): String = "$name(${types.joinToString()})"
}
