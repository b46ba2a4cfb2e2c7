package com.intellij.dfa.analysis.rml.rml.dsl.ast

/**
 * disableSemiNaive { e }: inside an incrementalize loop, e is evaluated over the whole relations,
 * not only over the tuples new in the last iteration
 */
class RmlDisableSemiNaiveExpr(val subexpr: RmlRelationExpression) : RmlRelationExpression() {
    override fun toString(): String = "disableSemiNaive($subexpr)"
}
