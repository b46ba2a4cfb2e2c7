package com.intellij.dfa.analysis.rml.ir

import com.intellij.dfa.analysis.rml.ir.ast.IrCloner
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordID
import com.intellij.dfa.analysis.rml.ir.ast.IrStaticCallStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrVirtualCallStmt
import com.intellij.dfa.analysis.rml.ir.ast.IrVisitor
import com.intellij.dfa.analysis.rml.utils.graph.Graph
import com.intellij.dfa.analysis.rml.utils.graph.MutableGraph

/**
 * A project over its declarations. The call graph has an edge from each function to the functions
 * its static calls name and to the targets of its virtual calls; every declared function is a node.
 */
class IrProjectImpl(override val declarations: List<IrTopLevelDecl>, buildCallGraph: Boolean = true) : IrProject {
  private val records: Map<IrRecordID, IrRecordDecl> = declarations.filterIsInstance<IrRecordDecl>().associateBy { it.name }

  /** The direct subrecords of each record. */
  private val subRecords: Map<IrRecordID, List<IrRecordID>> = records.values
    .flatMap { record -> record.superRecords.map { it to record.name } }
    .groupBy({ it.first }, { it.second })

  override val callGraph: Graph<IrFunctionID> = MutableGraph<IrFunctionID>().also { graph ->
    val functions = declarations.filterIsInstance<IrFunctionDecl>()
    functions.forEach { graph.addNode(it.name) }
    if (buildCallGraph) {
      for (function in functions) {
        for (stmt in function.body.blocks.flatMap { it.instructions }) {
          when (stmt) {
            is IrStaticCallStmt -> graph.addEdge(function.name, stmt.callee)
            is IrVirtualCallStmt -> getTargetsOfVirtualCall(stmt).forEach { graph.addEdge(function.name, it) }
          }
        }
      }
    }
  }

  override fun getTargetsOfVirtualCall(callStmt: IrVirtualCallStmt): List<IrFunctionID> =
    resolveTargetHierarchy(callStmt.receiverDeclaredRecord, callStmt.signature)

  /**
   * The functions a call of [signature] on a [recordID] may run: the one the record has or inherits
   * from the nearest super record, and those of every record below it. With no record, those of
   * every record.
   */
  override fun resolveTargetHierarchy(recordID: IrRecordID?, signature: String): List<IrFunctionID> {
    if (recordID == null) return records.values.mapNotNull { it.virtualMethods[signature] }.distinct()
    val result = LinkedHashSet<IrFunctionID>()
    inherited(recordID, signature, HashSet())?.let { result += it }
    val queue = ArrayDeque(subRecords[recordID].orEmpty())
    val seen = HashSet<IrRecordID>(queue)
    while (queue.isNotEmpty()) {
      val record = queue.removeFirst()
      records[record]?.virtualMethods?.get(signature)?.let { result += it }
      subRecords[record].orEmpty().filter(seen::add).forEach(queue::addLast)
    }
    return result.toList()
  }

  private fun inherited(recordID: IrRecordID, signature: String, seen: MutableSet<IrRecordID>): IrFunctionID? {
    if (!seen.add(recordID)) return null
    val record = records[recordID] ?: return null
    return record.virtualMethods[signature] ?: record.superRecords.firstNotNullOfOrNull { inherited(it, signature, seen) }
  }

  override fun accept(visitor: IrVisitor) = visitor.visitProject(this)

  override fun acceptChildren(visitor: IrVisitor) = declarations.forEach { it.accept(visitor) }

  override fun clone(cloner: IrCloner): IrProject = cloner.cloneProject(this)
}
