/*
 * Keeps relations keyed by their signature name, listed in insertion order; getRelation throws
 * IllegalArgumentException for an unknown name, whereas getRelationOrNull returns null.
 */
package com.intellij.dfa.analysis.rml.impl.relations

import com.intellij.dfa.analysis.rml.impl.relations.plain.PlainRelation

/**
 * The relations of one provider, by name.
 */
class RelationsRepository {
    private val relations = LinkedHashMap<String, PlainRelation>()

    val allRelations: Collection<PlainRelation> get() = relations.values

    fun getRelationOrNull(name: String): PlainRelation? = relations[name]

    fun getRelation(name: String): PlainRelation = relations[name] ?: throw IllegalArgumentException("Unknown relation: $name")

    fun addRelation(relation: PlainRelation) {
        // A later relation with the same name replaces the earlier one but keeps its place in
        // allRelations.
        relations[relation.signature.name] = relation
    }
}
