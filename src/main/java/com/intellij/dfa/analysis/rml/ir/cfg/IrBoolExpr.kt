/*
 * Represents a boolean expression as a tree whose leaves wrap an opaque condition of type T,
 * combined by negation, conjunction and disjunction.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

sealed class IrBoolExpr<T> {
    class Condition<T>(val condition: T) : IrBoolExpr<T>()
    class Not<T>(val operand: IrBoolExpr<T>) : IrBoolExpr<T>()

    sealed class Binary<T>(val left: IrBoolExpr<T>, val right: IrBoolExpr<T>) : IrBoolExpr<T>()
    class And<T>(left: IrBoolExpr<T>, right: IrBoolExpr<T>) : Binary<T>(left, right)
    class Or<T>(left: IrBoolExpr<T>, right: IrBoolExpr<T>) : Binary<T>(left, right)
}
