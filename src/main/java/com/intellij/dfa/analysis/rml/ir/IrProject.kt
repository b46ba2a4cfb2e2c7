/*
 * Describes a whole program in the intermediate representation: its top-level declarations, a call
 * graph over function IDs, lookup of the functions a virtual call or a record hierarchy can reach,
 * visitor traversal, and copying through a cloner.
 */
package com.intellij.dfa.analysis.rml.ir

import com.intellij.dfa.analysis.rml.ir.ast.IrCloner
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordID
import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrVirtualCallStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrVisitor
import com.intellij.dfa.analysis.rml.utils.graph.Graph

interface IrProject {
  val declarations: List<IrTopLevelDecl>
  val callGraph: Graph<IrFunctionID>
  fun getTargetsOfVirtualCall(callStmt: IrVirtualCallStmt): List<IrFunctionID>
  /**
   * The record ID may be null; implementations decide how that case is resolved.
   */
  fun resolveTargetHierarchy(recordID: IrRecordID?, signature: String): List<IrFunctionID>
  fun accept(visitor: IrVisitor)

  fun acceptChildren(visitor: IrVisitor)


  fun clone(cloner: IrCloner): IrProject
}
