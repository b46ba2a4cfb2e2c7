package com.intellij.dfa.analysis.rml.rml.dsl.lang

import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlAnyExpr
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlRelationExpression

/**
 * The pseudo relation that holds for every value: Any(k) brings k into an expression unconstrained.
 */
object Any {
    operator fun invoke(vararg arguments: RmlDomainType<*>): RmlRelationExpression = RmlAnyExpr(arguments.map { it.argument })
}
