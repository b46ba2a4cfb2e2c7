package com.intellij.dfa.analysis.rml.rml.dsl.ast

/**
 * a unary operator over a relation expression, e.g. !RelationExpression
 *
 * @property subexpr sub-expression
 */
class RmlUnaryExpr(val subexpr: RmlRelationExpression, val unaryOp: RelationUnaryOp): RmlRelationExpression()
{
    override fun toString(): String
    {
        // The when has no else branch, so each new operator needs its own case here.
        return when(unaryOp)
        {
            RelationUnaryOp.NOT -> "!(${subexpr})"
        }
    }

    enum class RelationUnaryOp
    {
        NOT
    }
}
