/*
 * A visitor that walks the whole IR tree: the project, top-level declarations, fields, parameters,
 * CFG blocks, conditional jumps, statements, conditions, expressions and constants. Each override
 * first runs the inherited visit for the node and then has the node send this visitor to its
 * children. Nodes are therefore handled before their children, in pre-order. A subclass that
 * overrides one of these methods must call super, or that subtree is not descended into.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.cfg.IrCFGBlock
import com.intellij.dfa.analysis.rml.ir.cfg.IrConditionalJump

open class IrRecursiveVisitor : IrVisitorAdapter()
{
    override fun visitProject(project: IrProject) {
        super.visitProject(project)
        // Calling super before acceptChildren ensures the node itself is processed before anything
        // it contains.
        project.acceptChildren(this)
    }
    override fun visitTopLevelDecl(decl: IrTopLevelDecl) {
        super.visitTopLevelDecl(decl)
        decl.acceptChildren(this)
    }
    override fun visitFieldDecl(field: IrFieldDecl) {
        super.visitFieldDecl(field)
        field.acceptChildren(this)
    }
    override fun visitParameterDecl(parameter: IrParameterDecl) {
        super.visitParameterDecl(parameter)
        parameter.acceptChildren(this)
    }

    /**
     * The block itself is passed to the inherited visit first, and then its contents are traversed
     * through acceptChildren.
     */
    override fun visitBlock(block: IrCFGBlock) {
        super.visitBlock(block)
        block.acceptChildren(this)
    }
    override fun visitConditionalJump(block: IrCFGBlock, jump: IrConditionalJump) {
        // The enclosing block is passed unchanged to the inherited visit, but only the jump's own
        // children are traversed here.
        super.visitConditionalJump(block, jump)
        jump.acceptChildren(this)
    }
    override fun visitStatement(stmt: IrStatement) {
        super.visitStatement(stmt)
        stmt.acceptChildren(this)
    }
    override fun visitCondition(condition: IrCondition) {
        super.visitCondition(condition)
        condition.acceptChildren(this)
    }
    override fun visitExpr(expr: IrExpr) {
        super.visitExpr(expr)
        expr.acceptChildren(this)
    }
    override fun visitConstant(constant: IrConstant) {
        super.visitConstant(constant)
        constant.acceptChildren(this)
    }
}
