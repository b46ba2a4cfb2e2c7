package com.intellij.dfa.analysis.rml.rml.dsl.ast

import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationArgument

/**
 * allows to refer to another sub-expression by variable
 */
class RmlVariableEquivalenceExpr(val left: RelationArgument, val right: RmlRelationExpression): RmlRelationExpression()
{
}
