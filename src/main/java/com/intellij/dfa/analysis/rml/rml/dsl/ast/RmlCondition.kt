package com.intellij.dfa.analysis.rml.rml.dsl.ast

/**
 * the condition of a When branch
 */
class RmlCondition(val expression: RmlRelationExpression) {
    override fun toString(): String = expression.toString()
}
