package com.intellij.dfa.analysis.rml.rml.dsl.ast

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationArgument
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation

/**
 * expr.order(n, limit, relations): the values of variable are numbered in order, at most limit of them
 */
class RmlOrderExpr(val subexpr: RmlRelationExpression, val variable: RelationArgument, val limit: Int, val relations: List<RmlRelation>) : RmlRelationExpression() {
    override fun toString(): String = "order($subexpr, $variable, $limit${relations.joinToString("") { ", " + it.name }})"
}
