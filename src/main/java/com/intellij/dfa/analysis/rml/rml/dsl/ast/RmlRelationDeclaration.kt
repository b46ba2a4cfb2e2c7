/*
 * A declaration keeps a relation's name, the domain class of each column and its modifications,
 * and it hands out an RmlRelation built from them.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.ast

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationModification
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation
import kotlin.reflect.KClass

class RmlRelationDeclaration(
    val relationName: String,
    val domainTypes: List<KClass<out RmlDomainType<*>>>,
    val modifications: List<RelationModification> = listOf(),
) {
    /**
     * A plain RmlRelation with the same name and columns, built on each read.
     */
    val relation: RmlRelation get() = RmlRelation(relationName, domainTypes, modifications)

    override fun toString(): String = "$relationName(${domainTypes.joinToString { it.simpleName.toString() }})"
}

/**
 * These are the kinds that a declaration is filed under in RmlProgram.declarations.
 */
enum class RmlDeclarationType { Input, Output, Summary, GlobalSummary, ForSecondPass, Temp }
