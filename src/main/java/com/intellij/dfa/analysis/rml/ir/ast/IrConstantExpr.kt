/*
 * Expression node that pairs a constant with its source location and prints as const(...).
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrLocationOwner

open class IrConstantExpr(val `const`: IrConstant, override val location: IrLocation) : IrExpr, IrLocationOwner {
    override fun accept(visitor: IrExpressionsVisitor) {
        (visitor).visitIrConstantExpr(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        // Only the wrapped constant is visited; the location is not.
        `const`.accept(visitor)
    }

    /**
     * The variable-context supplier is not used here, since the cloner receives only this
     * expression.
     */
    override fun clone(cloner: IrCloner, context: () -> VarIDContext) = cloner.cloneConstantExpr(this)
    override fun toString(): String {
        return "const(${`const`})"
    }
}
