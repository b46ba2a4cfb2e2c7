/*
 * Builds three small functions over one Node record with the CFG builder, puts them in one
 * project, runs an intraprocedural DFA session on each, and checks the tuples it reports for null
 * dereferences and constant conditions. The helper run opens a session for one function, returns
 * its result and finishes the session in every case. The last test shows that a low operations
 * limit makes run return null.
 */
package com.intellij.dfa.analysis.rml

import com.intellij.dfa.analysis.rml.analyzes.alwaysFalseLocalCondition
import com.intellij.dfa.analysis.rml.analyzes.alwaysTrueLocalCondition
import com.intellij.dfa.analysis.rml.analyzes.potentialNullDereference
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.*
import com.intellij.dfa.analysis.rml.ir.cfg.buildCfg
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class IntraproceduralSessionTest {
  private val file = "src/Main.java"
  private fun loc(offset: Int) = IrLocation(file, offset, offset + 3, offset / 10 + 1, offset % 10)
  private fun v(name: String) = IrVarID(Attribute(name))
  private fun ref(name: String, offset: Int) = IrVarRefExpr(v(name), loc(offset))
  private val node = IrRecordID(Attribute("Node"))
  private val record = IrRecordDecl(node, emptyList(), emptyList(), emptyMap(), IrRecordKind.Record, false, loc(0))

  /**
   * Each parameter gets the Node record type, built with the flag true, and a location at 1 plus
   * its index; the body lambda is run by buildCfg to make the graph.
   */
  private fun function(name: String, vararg parameters: String, body: com.intellij.dfa.analysis.rml.ir.cfg.IrCfgBuilder.() -> Unit) = IrFunctionDecl(
    IrFunctionID(Attribute(name)), parameters.mapIndexed { i, p -> IrParameterDecl(v(p), loc(1 + i), IrRecordType(node, true)) },
    emptyList(), false, false, buildCfg(body), loc(1)
  )

  /** x is null on one branch and dereferenced after the branches meet. */
  private val nullOnBranch = function("nullOnBranch", "c") {
    // The entry block is taken before any createBlock call, because each statement is added after
    // the createBlock that precedes it here, so the order of these calls decides which block holds
    // which statement.
    val start = getLastAddedBlock()
    val nullBranch = createBlock()
    addAssignmentStmt(v("x"), IrConstant.makeNullConst(loc(21)), loc(20))
    val newBranch = createBlock()
    addNewRecordInstanceStmt(v("x"), node, loc(30))
    val join = createBlock()
    addVarDereferenceStmt(v("x"), true, true, loc(40))
    addReturnStmt(ref("x", 41), loc(41))
    // Jumps are wired once all blocks exist: c == null leads to the branch that assigns null, and
    // both branches meet at join, where x is dereferenced.
    setConditionalJump(start, nullBranch, newBranch, IrComparisonCondition(ref("c", 10), IrConstant.makeNullConst(), IrEqualityKind.EQ, loc(10)))
    setUnconditionalJump(nullBranch, join)
    setUnconditionalJump(newBranch, join)
  }

  /** p is dereferenced, then compared with null. */
  private val checkAfterDereference = function("checkAfterDereference", "p") {
    addVarDereferenceStmt(v("p"), true, true, loc(10))
    val start = getLastAddedBlock()
    val notNull = createBlock()
    addReturnStmt(IrConstant.makeIntConst(1), loc(20))
    val isNull = createBlock()
    addReturnStmt(IrConstant.makeIntConst(0), loc(30))
    setConditionalJump(start, notNull, isNull, IrComparisonCondition(ref("p", 11), IrConstant.makeNullConst(), IrEqualityKind.NEQ, loc(11)))
  }

  private val clean = function("clean", "p") {
    addNewRecordInstanceStmt(v("x"), node, loc(10))
    addVarDereferenceStmt(v("x"), true, true, loc(11))
    addReturnStmt(ref("x", 12), loc(12))
  }

  /**
   * Lazy, so the project is built on first use, from the record and all three functions.
   */
  private val project by lazy { com.intellij.dfa.analysis.rml.ir.IrProjectFactory.getInstance().getProject(listOf(record, nullOnBranch, checkAfterDereference, clean)) }

  /**
   * finish runs in finally, so the session is closed even when runDfaForFunction throws.
   */
  private fun run(function: IrFunctionDecl, options: com.intellij.dfa.analysis.rml.utils.RMLOptions = AnalysisOptions.getDefaultOptions()): DfaAnalysisIrResult? {
    val session = DfaSessionProvider.getInstance().createSession(IntraproceduralAnalysisDescription(), project, options)
    try {
      return session.runDfaForFunction(function)
    } finally {
      session.finish()
    }
  }

  /** The location of the object (the second column of a result tuple, or its only one). */
  private fun DfaAnalysisIrResult.location(tuple: com.intellij.dfa.analysis.rml.attributes.DfaTuple) =
    environment.findLocation(tuple.attributes.last(), tuple.function)

  @Test
  fun `null set on one branch is reported at its dereference`() {
    val result = run(nullOnBranch)!!
    val tuples = result[potentialNullDereference]
    // Only x is reported, and its location is loc(40), the dereference after the join, not the
    // null assignment at loc(20).
    assertEquals(listOf("x"), tuples.map { it.attributes[0].key })
    assertEquals(loc(40), result.location(tuples.single()))
  }

  @Test
  fun `null check after a dereference is always true at its condition`() {
    val result = run(checkAfterDereference)!!
    // p was dereferenced at loc(10), so the p != null test at loc(11) is reported as always true,
    // and that dereference itself is not reported.
    assertEquals(listOf(loc(11)), result[alwaysTrueLocalCondition].map { result.location(it) })
    assertTrue(result[alwaysFalseLocalCondition].isEmpty())
    assertTrue(result[potentialNullDereference].isEmpty())
  }

  @Test
  fun `clean function has no results`() {
    val result = run(clean)!!
    // The result has one key per output relation of the description, in the same order, even
    // though every one of them is empty.
    assertEquals(IntraproceduralAnalysisDescription().outputRelations.map { it.name }, result.tuples.keys.map { it.name })
    assertTrue(result.tuples.values.all { it.isEmpty() }, result.tuples.toString())
  }

  @Test
  fun `operations limit ends the run without a result`() {
    val options = AnalysisOptions.getDefaultOptions()
    // 100 operations are too few for nullOnBranch, so the run gives null rather than a partial
    // result.
    options[AnalysisOptions.functionEvaluationOperationsCntLimit] = 100L
    assertNull(run(nullOnBranch, options))
  }
}
