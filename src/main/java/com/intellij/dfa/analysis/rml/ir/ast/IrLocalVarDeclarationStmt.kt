/*
 * Declaration statement that introduces a local variable flagged as temporary or not. Traversal
 * visits only the base statement parts and the name.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class IrLocalVarDeclarationStmt(override val name: IrVarID, val isTempVar: Boolean, loc: IrLocation) : IrStatement(loc), IrDeclaration {
    override fun accept(visitor: IrStatementsVisitor) {
        visitor.visitLocalVarDeclarationStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        super.acceptChildren(visitor)
        name.accept(visitor)
    }

    /**
     * Returns the narrower IrLocalVarDeclarationStmt type, so callers get a declaration back
     * without a cast.
     */
    override fun clone(cloner: IrCloner): IrLocalVarDeclarationStmt {
        return cloner.cloneLocalVarDeclarationStmt(this)
    }

    override fun toString(): String {
        // Here the flag changes only the printed prefix, for example "Temp var declaration: x".
        if (isTempVar)
            return "Temp var declaration: $name"
        return "Local var declaration: $name"
    }
}
