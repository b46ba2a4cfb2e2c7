package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationApplicationExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression

/**
 * A stateless singleton: every reference is the same instance. Extensible(c) reads the relation
 * named Extensible over the domain of c: the values a summary may extend.
 */
object Extensible {
    operator fun invoke(value: RmlDomainType<*>): RmlRelationExpression =
        RmlRelationApplicationExpr(RmlRelation("Extensible", listOf(value::class)), listOf(value.argument))
}
