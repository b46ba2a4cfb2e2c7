/*
 * Expression node comparing two relation arguments, with an optional negation flag; the secondary
 * constructor fixes the operator to EQ and stores its extra argument as relationalOp.
 */
package com.intellij.dfa.analysis.rml.rml.dsl.ast

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationArgument

/**
 * syntactic sugar of a comparison of two variables
 */
class RmlVariableComparisonExpr(val left: RelationArgument, val right: RelationArgument, val eqOp: AttributeBinOp,
                                val negation: Boolean = false): RmlRelationExpression()
{
    var relationalOp: RelationArgument? = null

    constructor(left: RelationArgument, right: RelationArgument, op: RelationArgument, negation: Boolean = false)
    : this(left, right, AttributeBinOp.EQ, negation)
    {
        this.relationalOp = op
    }

    override fun toString(): String
    {
        // Neither the negation flag nor relationalOp appears in this text.
        return "${left} ${eqOp} ${right}"
    }
}
