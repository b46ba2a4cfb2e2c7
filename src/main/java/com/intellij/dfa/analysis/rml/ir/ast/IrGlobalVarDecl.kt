/*
 * Top-level IR node for a global variable: visitors reach it through visitGlobalVarDecl,
 * acceptChildren walks the name and then the type, and cloning is handed to the cloner.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.utils.RMLOptions

class IrGlobalVarDecl(override val name: IrVarID, val isPrivateOrConst: Boolean, override val location: IrLocation, val type: IrType? = null) : RMLOptions(), IrTopLevelDecl {
    override fun accept(visitor: IrTopLevelVisitor) {
        visitor.visitGlobalVarDecl(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        name.accept(visitor)
        // Skipped when the declaration was built without a type.
        type?.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrTopLevelDecl {
        return cloner.cloneGlobalVarDecl(this)
    }

    override fun toString(): String = "$name"

}
