package com.intellij.dfa.analysis.rml.ir.ast

/**
 * One callback per concrete statement class. Each statement's accept calls only its own method, so
 * a new statement class needs a new method here that every implementation must handle.
 */
interface IrStatementsVisitor {
    fun visitStatement(stmt: IrStatement)

    /**
     * Declaration of local var.
     */
    fun visitLocalVarDeclarationStmt(stmt: IrLocalVarDeclarationStmt)

    /**
     * IrStaticCallStmt and IrUnknownCallStmt are also IrAssignmentLikeStmt, yet their accept calls
     * the call-specific method, not this one.
     */
    fun visitAssignmentLikeStatement(stmt: IrAssignmentLikeStmt)
    fun visitAssignmentStmt(stmt: IrAssignmentStmt)
    fun visitAssignmentOfConditionStmt(stmt: IrAssignmentOfConditionStmt)
    fun visitLoadStmt(stmt: IrLoadStmt)
    fun visitStoreStmt(stmt: IrStoreStmt)

    fun visitMapGetStmt(stmt: IrMapGetStmt)
    fun visitMapSetStmt(stmt: IrMapSetStmt)

    fun visitRequirementStmt(stmt: IrRequirementStmt)

    fun visitNewRecordInstanceStmt(stmt: IrNewRecordInstanceStmt)

    fun visitNewArrayStmt(stmt: IrNewArrayStmt)

    /**
     * Copy value from the source to the target.
     */
    fun visitCopyStmt(stmt: IrCopyStmt)

    /**
     * Load a value from a pointer and put result to the given variable
     */
    fun visitLoadRefStmt(stmt: IrLoadRefStmt)

    /**
     * Store a value to the given variable that is an alias of some real variable.
     */
    fun visitStoreRefStmt(stmt: IrStoreRefStmt)

    /**
     * Create a pointer to the variable.
     */
    fun visitGetReferenceStmt(stmt: IrGetReferenceStmt)

    fun visitStaticCallStmt(stmt: IrStaticCallStmt)
    fun visitVirtualCallStmt(stmt: IrVirtualCallStmt)
    fun visitUnknownCallStmt(stmt: IrUnknownCallStmt)

    fun visitReturnStmt(stmt: IrReturnStmt)
    fun visitCastStmt(stmt: IrCastStmt)
    fun visitJoinStmt(stmt: IrJoinStatement)
    fun visitUncontrolledVarStmt(stmt: IrUncontrolledVarStmt)
    fun visitVarInvalidationStmt(stmt: IrVarInvalidationStmt)
    fun visitVarDereferenceStmt(stmt: IrVarDereferenceStmt)
    fun visitCustomEvaluationStmt(stmt: IrCustomEvaluationStmt)
    fun visitVarMayBeNilAssumptionInstruction(stmt: IrVarMayBeNilAssumptionStmt)
}
