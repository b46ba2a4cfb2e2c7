/*
 * Splits a source condition into a boolean tree and lowers a leaf condition to an IR condition.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

import com.intellij.dfa.analysis.rml.ir.ast.IrCondition

interface IrBoolExprProvider<T> {
    fun parse(expr: T): IrBoolExpr<T>
    fun translate(condition: T, builder: IrCfgRegionBuilder): IrCondition
}
