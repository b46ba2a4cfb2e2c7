/*
 * A built RML program holds its options, its relation declarations grouped by kind, the extension
 * that declares each relation and the top statement block. The usedRelations functions walk the
 * statement and expression trees and gather every relation name they meet, and undeclaredRelations
 * compares that set with the declarations.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.ast

import com.intellij.dfa.analysis.rml.rml.dsl.lang.isFakeRelation

/**
 * @property subgroupNames relation name to the name of the extension that declares it
 */
class RmlProgram(
    val options: List<RmlOption>,
    val declarations: Map<RmlDeclarationType, List<RmlRelationDeclaration>>,
    val subgroupNames: Map<String, String>,
    val program: RmlStatementBlock,
) {
    /**
     * The names of the relations the program reads or writes but no declaration list holds.
     */
    fun undeclaredRelations(): Set<String> {
        val declared = declarations.values.flatten().map { it.relationName }.toSet()
        // Example: the declarations name a and the program assigns b from a, so the used set is
        // {a, b} and the result is {b}. Names that isFakeRelation accepts are dropped, and the set
        // is sorted by name.
        return usedRelations(program).filter { it !in declared && !isFakeRelation(it) }.toSortedSet()
    }

    override fun toString(): String =
        declarations.entries.joinToString("\n") { "${it.key}: ${it.value.joinToString()}" } + "\n" + program
}

fun usedRelations(block: RmlStatementBlock): Set<String> = block.statements.flatMapTo(mutableSetOf()) { usedRelations(it) }

/**
 * An assignment counts its target as well as the relations of its body, and If counts both of its
 * blocks. Other statement kinds, such as print, breakpoint or a boolean assignment, add nothing.
 */
private fun usedRelations(statement: RmlStatement): Set<String> = when (statement) {
    is RmlAssignStatement -> usedRelations(statement.expression) + statement.relation.name
    is RmlCallStatement -> usedRelations(statement.block)
    is RmlIncrementalizeStatement -> statement.relations.map { it.name }.toSet() + usedRelations(statement.init) + usedRelations(statement.loop)
    is RmlIfStatement -> usedRelations(statement.thenBlock) + usedRelations(statement.elseBlock)
    is RmlUseStatement -> setOf(statement.relationName)
    else -> emptySet()
}

/**
 * The parameter is nullable, so an absent Else branch falls to the else case and adds nothing;
 * Any, comparisons and other leaves add nothing either. The option If has relations only in its
 * branches.
 */
private fun usedRelations(expression: RmlRelationExpression?): Set<String> = when (expression) {
    is RmlRelationApplicationExpr -> setOf(expression.relation.name)
    is RmlBinaryExpr -> usedRelations(expression.left) + usedRelations(expression.right)
    is RmlUnaryExpr -> usedRelations(expression.subexpr)
    is RmlQuantifiedExpr -> usedRelations(expression.body)
    is RmlOrderExpr -> usedRelations(expression.subexpr) + expression.relations.map { it.name }
    is RmlDisableSemiNaiveExpr -> usedRelations(expression.subexpr)
    is RmlIfExpr -> usedRelations(expression.condition) + usedRelations(expression.thenExpr) + usedRelations(expression.elseExpr)
    is RmlOptionIfExpr -> usedRelations(expression.thenExpr) + usedRelations(expression.elseExpr)
    is RmlWhenExpr -> expression.branches.flatMap { usedRelations(it.first.expression) + usedRelations(it.second) }.toSet() + usedRelations(expression.defaultExpr)
    is RmlVariableEquivalenceExpr -> usedRelations(expression.right)
    else -> emptySet()
}
