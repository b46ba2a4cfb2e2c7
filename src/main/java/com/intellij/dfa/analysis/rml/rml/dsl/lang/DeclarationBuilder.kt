/*
 * Collects relation declarations in insertion order: +relation turns its name, domain types and
 * modifications into one declaration, +list appends every element, and buildDeclarations returns
 * the collected list.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationDeclaration

@RmlDslMarker
class DeclarationBuilder
{
    private val decls = mutableListOf<RmlRelationDeclaration>()

    operator fun RmlRelation.unaryPlus()
    {
        // Duplicate relations are added again; nothing is checked.
        decls.add(RmlRelationDeclaration(name, domainTypes, modifications))
    }

    operator fun List<RmlRelationDeclaration>.unaryPlus()
    {
        decls.addAll(this)
    }

    /**
     * The form declarations.unaryPlus(relation) of +relation.
     */
    @JvmName("declare")
    fun unaryPlus(relation: RmlRelation) = relation.unaryPlus()

    fun buildDeclarations(): List<RmlRelationDeclaration>
    {
        return decls
    }

}
