/*
 * Combined visitor inheriting every specialised visitor interface and adding callbacks for
 * projects, declarations, location owners, CFG blocks and conditional jumps, so one object can be
 * passed to each acceptChildren.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocationOwner
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.cfg.IrCFGBlock
import com.intellij.dfa.analysis.rml.ir.cfg.IrConditionalJump

interface IrVisitor : IrTopLevelVisitor, IrExpressionsVisitor, IrConstantsVisitor, IrConditionsVisitor, IrStatementsVisitor, IrIdentifiersVisitor {
  fun visitProject(project: IrProject)

  fun visitDeclaration(declarator: IrDeclaration)

  fun visitLocationOwner(locationOwner: IrLocationOwner)

  fun visitBlock(block: IrCFGBlock)

  fun visitConditionalJump(block: IrCFGBlock, jump: IrConditionalJump)
}
