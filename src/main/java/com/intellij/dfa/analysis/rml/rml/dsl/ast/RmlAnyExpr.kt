package com.intellij.dfa.analysis.rml.rml.dsl.ast

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationArgument

/**
 * Any(a, b): holds for every value of its arguments, so it only brings them into the expression
 */
class RmlAnyExpr(val arguments: List<RelationArgument>) : RmlRelationExpression() {
    override fun toString(): String = "Any(${arguments.joinToString()})"
}
