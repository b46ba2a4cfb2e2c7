package com.intellij.dfa.analysis.rml.rml.dsl.ast

import com.intellij.dfa.analysis.rml.rml.dsl.lang.VariableArgument

/**
 * exist { a, b -> body } or forAll { a, b -> body }: the variables are bound in body only
 */
class RmlQuantifiedExpr(val quantifier: Quantifier, val variables: List<VariableArgument>, val body: RmlRelationExpression) : RmlRelationExpression() {
    override fun toString(): String = "${quantifier.name.lowercase()} ${variables.joinToString()} : ($body)"

    enum class Quantifier { EXIST, FOR_ALL }
}
