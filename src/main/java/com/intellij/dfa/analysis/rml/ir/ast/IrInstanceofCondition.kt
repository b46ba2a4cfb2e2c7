/*
 * Condition that tests whether a variable holds a value of a given IR type, printed as "x is T".
 * Visitors reach it through visitInstanceofCondition, and cloning goes through the cloner.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrInstanceofCondition(val variable: IrVarID, val type: IrType, override val location: IrLocation) : IrCondition {
    override fun accept(visitor: IrConditionsVisitor) {
        visitor.visitInstanceofCondition(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        // Runs the IrCondition default traversal first, then visits the variable, then the type.
        super<IrCondition>.acceptChildren(visitor)
        variable.accept(visitor)
        type.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrCondition {
        return cloner.cloneInstanceofCondition(this)
    }

    override fun toString(): String {
        return "$variable is $type"
    }

}
