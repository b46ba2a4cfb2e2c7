package com.intellij.dfa.analysis.rml.rml.dsl.ast

import com.intellij.dfa.analysis.rml.RmlParseException
import com.intellij.dfa.analysis.rml.rml.dsl.lang.ConstArgument
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RelationArgument
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation
import com.intellij.dfa.analysis.rml.rml.dsl.lang.VariableArgument

/**
 * a relation applied to one argument per column, e.g. jump(prev, s)
 *
 * A wrong number of arguments, or a variable or constant of another domain than its column, is
 * reported here, when the rule is built.
 */
class RmlRelationApplicationExpr(val relation: RmlRelation, val arguments: List<RelationArgument>) : RmlRelationExpression() {
    init {
        if (arguments.size != relation.domainTypes.size)
            throw RmlParseException("${relation.name} has ${relation.domainTypes.size} columns but is applied to ${arguments.size} arguments")
        arguments.forEachIndexed { i, argument ->
            val domainType = when (argument) {
                is VariableArgument -> argument.domainType
                is ConstArgument -> argument.domainType
                else -> null
            }
            if (domainType != null && domainType != relation.domainTypes[i])
                throw RmlParseException("column ${i + 1} of ${relation.name} is ${relation.domainTypes[i].simpleName}, not ${domainType.simpleName}")
        }
    }

    override fun toString(): String = "${relation.name}(${arguments.joinToString()})"
}
