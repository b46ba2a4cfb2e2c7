package com.intellij.dfa.analysis.rml.rml.dsl.ast

/**
 * a condition of the statement If: a boolean variable (an option or a flag)
 */
abstract class RmlBooleanExpression

/**
 * Starts with defaultValue; the analysis options, or an assignment in the program, set it.
 */
class RmlBooleanVar(val name: String, val defaultValue: Boolean) : RmlBooleanExpression() {
    override fun toString(): String = name
}

class RmlOption(val name: String, val defaultValue: Boolean) {
    override fun toString(): String = "$name = $defaultValue"
}

/**
 * Only EQ is used; RmlVariableComparisonExpr prints it by name.
 */
enum class AttributeBinOp { EQ }
