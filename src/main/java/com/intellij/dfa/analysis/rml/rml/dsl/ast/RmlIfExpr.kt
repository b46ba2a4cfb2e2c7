package com.intellij.dfa.analysis.rml.rml.dsl.ast

/**
 * If(condition) { thenExpr }.Else { elseExpr }: thenExpr where condition holds, elseExpr (none when
 * null) where it does not
 */
class RmlIfExpr(val condition: RmlRelationExpression, val thenExpr: RmlRelationExpression, var elseExpr: RmlRelationExpression? = null) : RmlRelationExpression() {
    override fun toString(): String = "If ($condition) {$thenExpr}" + (elseExpr?.let { " Else {$it}" } ?: "")
}

/**
 * If(option) { thenExpr }.Else { elseExpr }: thenExpr when the boolean option or flag is true,
 * elseExpr (none when null) when it is false
 */
class RmlOptionIfExpr(val option: RmlBooleanExpression, val thenExpr: RmlRelationExpression, var elseExpr: RmlRelationExpression? = null) : RmlRelationExpression() {
    override fun toString(): String = "If ($option) {$thenExpr}" + (elseExpr?.let { " Else {$it}" } ?: "")
}
