/*
 * Sealed root of literal constants, each carrying an Attribute, with visitor dispatch and cloning.
 * The companion's factories build a constant and wrap it in an IrConstantExpr, so callers get a
 * node they can use wherever an IrExpr is expected.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrEmptyLocation

sealed interface IrConstant : IrAttributeHolder {
    fun accept(visitor: IrConstantsVisitor)
    fun acceptChildren(visitor: IrVisitor)
    /**
     * By default the same instance is shared rather than copied, and overrides such as the boolean
     * constant's delegate to the cloner instead.
     */
    fun clone(cloner: IrCloner): IrConstant = this

    companion object {
        /**
         * Each factory wraps a constant in an IrConstantExpr; location defaults to
         * IrEmptyLocation.
         */
        fun makeIntConst(value: Long, location: IrLocation = IrEmptyLocation): IrConstantExpr {
            return IrConstantExpr(IrIntConstant(value), location)
        }

        fun makeValueConst(value: String, location: IrLocation = IrEmptyLocation): IrConstantExpr {
            return IrConstantExpr(IrValueConstant(value), location)
        }

        /**
         * Unlike the other factories, this one also takes a type, which may be null.
         */
        fun makeStringConst(value: String, type: IrType?, location: IrLocation = IrEmptyLocation): IrConstantExpr {
            return IrConstantExpr(IrStringConstant(value, type), location)
        }

        fun makeBoolConst(value: Boolean, location: IrLocation = IrEmptyLocation): IrConstantExpr {
            return IrConstantExpr(IrBoolConstant(value), location)
        }

        /**
         * Every null expression built here wraps the same shared IrNullConst value.
         */
        fun makeNullConst(location: IrLocation = IrEmptyLocation): IrConstantExpr {
            return IrConstantExpr(IrNullConst, location)
        }
    }
}
