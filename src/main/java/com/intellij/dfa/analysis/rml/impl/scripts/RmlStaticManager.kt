package com.intellij.dfa.analysis.rml.impl.scripts

import com.intellij.dfa.analysis.rml.impl.relations.RelationSignature
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlDeclarationType

/**
 * The relations a script declares, by kind of declaration.
 */
class RmlStaticManager(private val declared: Map<RmlDeclarationType, List<RelationSignature>>) {
    fun getRelations(type: RmlDeclarationType): List<RelationSignature> = declared[type] ?: emptyList()
}
