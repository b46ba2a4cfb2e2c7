package com.intellij.dfa.analysis.rml.rml.dsl.ast

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation

/**
 * A relation expression: the body of an RML rule. The operators build new nodes and leave their
 * operands as they are.
 */
abstract class RmlRelationExpression {
    /** Join: both hold, on shared variables. */
    infix operator fun times(other: RmlRelationExpression): RmlRelationExpression = RmlBinaryExpr(this, other, RmlBinaryExpr.RelationBinaryOp.AND)
    infix fun and(other: RmlRelationExpression): RmlRelationExpression = times(other)

    /** Union. */
    infix operator fun plus(other: RmlRelationExpression): RmlRelationExpression = RmlBinaryExpr(this, other, RmlBinaryExpr.RelationBinaryOp.OR)

    /** Complement against the universe of the free variables' domains. */
    operator fun not(): RmlRelationExpression = RmlUnaryExpr(this, RmlUnaryExpr.RelationUnaryOp.NOT)

    infix fun implies(other: RmlRelationExpression): RmlRelationExpression = RmlBinaryExpr(this, other, RmlBinaryExpr.RelationBinaryOp.IMPLIES)

    /**
     * Keeps the tuples of this expression while the values of [variable] are taken in order, at most
     * [limit] of them; [relations] are those the order depends on.
     */
    fun order(variable: RmlDomainType<*>, limit: Int, vararg relations: RmlRelation): RmlRelationExpression =
        RmlOrderExpr(this, variable.argument, limit, relations.toList())
}

/**
 * a binary operator over two relation expressions
 */
class RmlBinaryExpr(val left: RmlRelationExpression, val right: RmlRelationExpression, val binaryOp: RelationBinaryOp) : RmlRelationExpression() {
    override fun toString(): String = when (binaryOp) {
        RelationBinaryOp.AND -> "($left * $right)"
        RelationBinaryOp.OR -> "($left + $right)"
        RelationBinaryOp.IMPLIES -> "($left => $right)"
    }

    enum class RelationBinaryOp { AND, OR, IMPLIES }
}
