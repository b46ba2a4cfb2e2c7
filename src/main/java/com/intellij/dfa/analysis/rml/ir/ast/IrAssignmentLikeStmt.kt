/*
 * Common view of statements that store into a variable, exposed as a nullable result.
 */
package com.intellij.dfa.analysis.rml.ir.ast

interface IrAssignmentLikeStmt {
    val result: IrVarID?
}
