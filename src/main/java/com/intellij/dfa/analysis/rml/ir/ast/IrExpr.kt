package com.intellij.dfa.analysis.rml.ir.ast

/**
 * Sealed, so every implementation is known at compile time and a `when` over IrExpr can be
 * exhaustive.
 */
sealed interface IrExpr {
    /**
     * Accepts by [visitor] but not recursively.
     */
    fun accept(visitor: IrExpressionsVisitor)

    fun acceptChildren(visitor: IrVisitor)

    fun clone(cloner: IrCloner, context: () -> VarIDContext): IrExpr
}
