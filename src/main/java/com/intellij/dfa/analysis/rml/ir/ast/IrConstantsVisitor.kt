/*
 * Visitor with a generic visitConstant and one callback each for int, value, string and boolean
 * constants.
 */
package com.intellij.dfa.analysis.rml.ir.ast

interface IrConstantsVisitor {
    fun visitConstant(constant: IrConstant)
    fun visitIntConstant(constant: IrIntConstant)
    fun visitValueConstant(constant: IrValueConstant)
    fun visitStringConstant(constant: IrStringConstant)
    fun visitBoolConstant(constant: IrBoolConstant)
}
