/*
 * Walks a compiled script's statement and expression trees by double dispatch: each node's accept
 * calls its own visit method here, and every default either does nothing for a leaf or visits the
 * node's children in order. A subclass overrides only the node kinds it needs and still reaches
 * the rest, as RMLScriptDSL.assignedRelations does for assigns. A RelExprOption never reaches any
 * method, since its accept does nothing.
 */
package com.intellij.dfa.analysis.rml.impl.rml.ast

/**
 * Walks statements and expressions; every method visits the children by default.
 */
open class StmtVisitor {
    /**
     * Statements are visited in block order.
     */
    open fun visitBlock(stmt: StmtBlock) = stmt.statements.forEach { it.accept(this) }
    open fun visitRelAssign(stmt: StmtRelAssign) = stmt.expr.accept(this)
    /**
     * The init block is visited before the loop body, each once.
     */
    open fun visitIncrementalize(stmt: StmtIncrementalize) {
        stmt.init.accept(this)
        stmt.loop.accept(this)
    }
    open fun visitIf(stmt: StmtIf) {
        stmt.thenStmt.accept(this)
        stmt.elseStmt?.accept(this)
    }
    open fun visitSetOption(stmt: StmtSetOption) {}
    open fun visitPrint(stmt: StmtPrint) {}

    /**
     * Leaf nodes have no child to visit, so these defaults do nothing.
     */
    open fun visitVar(expr: RelExprVar) {}
    open fun visitConst(expr: RelExprConst) {}
    open fun visitEq(expr: RelExprEq) {}
    open fun visitBinary(expr: RelExprBinary) {
        expr.left.accept(this)
        expr.right.accept(this)
    }
    open fun visitNot(expr: RelExprNot) = expr.expr.accept(this)
    open fun visitQuant(expr: RelExprQuant) = expr.expr.accept(this)
    open fun visitAny(expr: RelExprAny) {}
    open fun visitBool(expr: RelExprBool) {}
    /**
     * Each branch's condition is visited before its value, and the default last.
     */
    open fun visitWhen(expr: RelExprWhen) {
        expr.branches.forEach {
            it.first.accept(this)
            it.second.accept(this)
        }
        expr.default.accept(this)
    }
    open fun visitNoSemiNaive(expr: RelExprNoSemiNaive) = expr.expr.accept(this)
    open fun visitOrder(expr: RelExprOrder) = expr.expr.accept(this)
    open fun visitNumber(expr: RelExprNumber) {}
}
