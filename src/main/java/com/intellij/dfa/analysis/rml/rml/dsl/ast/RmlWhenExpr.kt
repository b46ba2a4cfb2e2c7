package com.intellij.dfa.analysis.rml.rml.dsl.ast

/**
 * when expression
 *
 * @property branches list contains pair (condition, relation expression)
 * @property defaultExpr expression that is executed if no branch applies
 */
class RmlWhenExpr(val branches: List<Pair<RmlCondition, RmlRelationExpression>>,
                  val defaultExpr: RmlRelationExpression) : RmlRelationExpression()
{
    override fun toString(): String
    {
        // Branches print in list order, e.g. When [c1 -> e1] [c2 -> e2] [Default -> d].
        return "When ${branches.joinToString(" "){"[${it.first} -> ${it.second}]"}} [Default -> $defaultExpr]"
    }
}
