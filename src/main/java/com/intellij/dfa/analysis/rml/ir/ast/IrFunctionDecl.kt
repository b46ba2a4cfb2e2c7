/*
 * Function declaration whose body is a control-flow graph, alongside ordered parameters, aliasing
 * index sets, visibility and static-initializer flags, and an optional return type; it inherits
 * RMLOptions.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.cfg.IrCfg
import com.intellij.dfa.analysis.rml.ir.cfg.IrConditionalJump
import com.intellij.dfa.analysis.rml.utils.RMLOptions

class IrFunctionDecl(
    override val name: IrFunctionID,
    // Ordered List of the parameters of the function
    val parameters: List<IrParameterDecl>,
    val parametersMayBeAliased: List<Set<Int>>,
    val isPrivate: Boolean,
    val isStaticInitializerFunction: Boolean,
    val body: IrCfg,
    override val location: IrLocation,
    val returnType: IrType? = null
) : RMLOptions(), IrTopLevelDecl {

    override fun accept(visitor: IrTopLevelVisitor) {
        visitor.visitFunctionDecl(this)
    }

    /**
     * Visits name, parameters, return type and blocks, then conditional jumps only, each passed
     * its source block; other jump kinds are skipped.
     */
    override fun acceptChildren(visitor: IrVisitor) {
        name.accept(visitor)
        parameters.forEach { it.accept(visitor) }
        returnType?.accept(visitor)
        body.blocks.forEach { it.accept(visitor) }
        body.jumps.forEach { (block, jump) ->
            if (jump is IrConditionalJump) {
                jump.accept(visitor, block)
            }
        }
    }

    override fun clone(cloner: IrCloner): IrTopLevelDecl = cloner.cloneFunctionDecl(this)

    /**
     * Builds a copy sharing every field except the body, then copies this declaration's user data
     * onto it, so data attached before a CFG rewrite is kept.
     */
    fun modifyCfg(newCfg: IrCfg): IrFunctionDecl {
        return IrFunctionDecl(
            name, parameters, parametersMayBeAliased, isPrivate, isStaticInitializerFunction,
            newCfg, location, returnType
        )
            .also(::copyUserDataTo)
    }

    override fun toString(): String {
        return name.toString()
    }
}
