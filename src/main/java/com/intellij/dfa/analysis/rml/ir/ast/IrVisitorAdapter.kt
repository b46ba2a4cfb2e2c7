/*
 * Gives every IrVisitor callback a default that folds a specific node kind into a broader one, so
 * a subclass can listen at whatever level it needs. Declarations, statements and conditions all
 * end at visitLocationOwner, which does nothing. Expressions, constants and identifiers stop at
 * their own generic callback and never reach it. visitProject, visitBlock and visitConditionalJump
 * pass nothing on, and no callback here visits children, so descending is left to whoever drives
 * the visit.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocationOwner
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.cfg.IrCFGBlock
import com.intellij.dfa.analysis.rml.ir.cfg.IrConditionalJump

/**
 * Visits nothing by itself: each callback of one kind hands on to the generic callback of that
 * kind (visitTopLevelDecl, visitStatement, visitCondition, visitExpr, visitConstant,
 * visitIdentifier), so a subclass may override either. visitStatement calls
 * visitAssignmentLikeStatement first for a statement that writes a result.
 */
open class IrVisitorAdapter : IrVisitor {
  /**
   * Does not descend into the project. A subclass that wants the declarations has to call
   * acceptChildren on the project, which in IrProjectImpl calls accept on each declaration in
   * order.
   */
  override fun visitProject(project: IrProject) {}
  /**
   * Parameters and fields arrive here directly, and function, record and global declarations
   * arrive through visitTopLevelDecl. Either way the chain ends at visitLocationOwner.
   */
  override fun visitDeclaration(declarator: IrDeclaration) = visitLocationOwner(declarator)
  /**
   * Shared end of the declaration, statement and condition chains, so overriding it alone catches
   * all three kinds.
   */
  override fun visitLocationOwner(locationOwner: IrLocationOwner) {}
  override fun visitBlock(block: IrCFGBlock) {}
  override fun visitConditionalJump(block: IrCFGBlock, jump: IrConditionalJump) {}

  /**
   * Overriding this instead of visitDeclaration leaves out parameters and fields, which skip this
   * step.
   */
  override fun visitTopLevelDecl(decl: IrTopLevelDecl) = visitDeclaration(decl)
  override fun visitFunctionDecl(function: IrFunctionDecl) = visitTopLevelDecl(function)
  override fun visitParameterDecl(parameter: IrParameterDecl) = visitDeclaration(parameter)
  override fun visitRecordDecl(record: IrRecordDecl) = visitTopLevelDecl(record)
  override fun visitFieldDecl(field: IrFieldDecl) = visitDeclaration(field)
  override fun visitGlobalVarDecl(globalVar: IrGlobalVarDecl) = visitTopLevelDecl(globalVar)

  /**
   * The assignment callback runs before the location callback, so an override of
   * visitLocationOwner can rely on visitAssignmentLikeStatement having already seen a statement
   * that writes a result.
   */
  override fun visitStatement(stmt: IrStatement) {
    if (stmt is IrAssignmentLikeStmt) visitAssignmentLikeStatement(stmt)
    visitLocationOwner(stmt)
  }
  /**
   * Reached only through visitStatement. A subclass that overrides visitStatement without calling
   * super stops this callback for every statement kind.
   */
  override fun visitAssignmentLikeStatement(stmt: IrAssignmentLikeStmt) {}
  override fun visitLocalVarDeclarationStmt(stmt: IrLocalVarDeclarationStmt) = visitStatement(stmt)
  override fun visitAssignmentStmt(stmt: IrAssignmentStmt) = visitStatement(stmt)
  override fun visitAssignmentOfConditionStmt(stmt: IrAssignmentOfConditionStmt) = visitStatement(stmt)
  override fun visitLoadStmt(stmt: IrLoadStmt) = visitStatement(stmt)
  override fun visitStoreStmt(stmt: IrStoreStmt) = visitStatement(stmt)
  override fun visitMapGetStmt(stmt: IrMapGetStmt) = visitStatement(stmt)
  override fun visitMapSetStmt(stmt: IrMapSetStmt) = visitStatement(stmt)
  override fun visitRequirementStmt(stmt: IrRequirementStmt) = visitStatement(stmt)
  override fun visitNewRecordInstanceStmt(stmt: IrNewRecordInstanceStmt) = visitStatement(stmt)
  override fun visitNewArrayStmt(stmt: IrNewArrayStmt) = visitStatement(stmt)
  override fun visitCopyStmt(stmt: IrCopyStmt) = visitStatement(stmt)
  override fun visitLoadRefStmt(stmt: IrLoadRefStmt) = visitStatement(stmt)
  override fun visitStoreRefStmt(stmt: IrStoreRefStmt) = visitStatement(stmt)
  override fun visitGetReferenceStmt(stmt: IrGetReferenceStmt) = visitStatement(stmt)
  override fun visitStaticCallStmt(stmt: IrStaticCallStmt) = visitStatement(stmt)
  override fun visitVirtualCallStmt(stmt: IrVirtualCallStmt) = visitStatement(stmt)
  override fun visitUnknownCallStmt(stmt: IrUnknownCallStmt) = visitStatement(stmt)
  override fun visitReturnStmt(stmt: IrReturnStmt) = visitStatement(stmt)
  override fun visitCastStmt(stmt: IrCastStmt) = visitStatement(stmt)
  override fun visitJoinStmt(stmt: IrJoinStatement) = visitStatement(stmt)
  override fun visitUncontrolledVarStmt(stmt: IrUncontrolledVarStmt) = visitStatement(stmt)
  override fun visitVarInvalidationStmt(stmt: IrVarInvalidationStmt) = visitStatement(stmt)
  override fun visitVarDereferenceStmt(stmt: IrVarDereferenceStmt) = visitStatement(stmt)
  override fun visitCustomEvaluationStmt(stmt: IrCustomEvaluationStmt) = visitStatement(stmt)
  override fun visitVarMayBeNilAssumptionInstruction(stmt: IrVarMayBeNilAssumptionStmt) = visitStatement(stmt)

  /**
   * Conditions join statements and declarations at visitLocationOwner, unlike expressions.
   */
  override fun visitCondition(condition: IrCondition) = visitLocationOwner(condition)
  override fun visitComparisonCondition(condition: IrComparisonCondition) = visitCondition(condition)
  override fun visitConstantCondition(condition: IrConstantCondition) = visitCondition(condition)
  override fun visitInstanceofCondition(condition: IrInstanceofCondition) = visitCondition(condition)
  override fun visitCustomEvaluationCondition(condition: IrCustomEvaluationCondition) = visitCondition(condition)
  override fun visitUnsupportedCondition(condition: IrUnsupportedCondition) = visitCondition(condition)

  /**
   * End of the expression chain. It does not go on to visitLocationOwner, so an override there
   * misses expressions.
   */
  override fun visitExpr(expr: IrExpr) {}
  override fun visitVarRefExpr(varRef: IrVarRefExpr) = visitExpr(varRef)
  override fun visitIrConstantExpr(constExpr: IrConstantExpr) = visitExpr(constExpr)
  override fun visitUnknownExpr(unknownExpr: IrUnknownExpr) = visitExpr(unknownExpr)

  /**
   * Constants end here, without reaching visitExpr or visitLocationOwner.
   */
  override fun visitConstant(constant: IrConstant) {}
  override fun visitIntConstant(constant: IrIntConstant) = visitConstant(constant)
  override fun visitValueConstant(constant: IrValueConstant) = visitConstant(constant)
  override fun visitStringConstant(constant: IrStringConstant) = visitConstant(constant)
  override fun visitBoolConstant(constant: IrBoolConstant) = visitConstant(constant)

  /**
   * Identifiers end here, so an override sees variables, objects, records, fields and functions
   * alike.
   */
  override fun visitIdentifier(identifier: IrIdentifier) {}
  override fun visitVarID(varID: IrVarID) = visitIdentifier(varID)
  override fun visitObjectID(objectID: IrObjectID) = visitIdentifier(objectID)
  override fun visitRecordID(recordID: IrRecordID) = visitIdentifier(recordID)
  override fun visitFieldID(fieldID: IrFieldID) = visitIdentifier(fieldID)
  override fun visitFunctionID(functionID: IrFunctionID) = visitIdentifier(functionID)
}
