/*
 * Provides a reserved relation name and a one-column relation carrying it, which isFakeRelation
 * recognises by exact string equality.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

const val emptyRelationName = "\$emptyRelation"
fun isFakeRelation(relationName: String): Boolean {
    return relationName == emptyRelationName
}

inline fun <reified T: RmlDomainType<*>> emptyRelation(): RmlRelation1<T> {
    return RmlRelation1(emptyRelationName, listOf(T::class), listOf(RelationModification.AddDomain(0, T::class)))
}
