/*
 * Assignment-like statement that also carries an ordered list of argument expressions.
 */
package com.intellij.dfa.analysis.rml.ir.ast

interface IrCallStmt : IrAssignmentLikeStmt {
    val arguments: List<IrExpr>
}
