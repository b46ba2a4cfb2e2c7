/*
 * Checks IrProjectFactory on a small fixture. Record A declares get() as A.get, B extends A and
 * overrides it with B.get, and C extends B without declaring get(). Function f calls g statically
 * and calls get() virtually on a receiver typed A. The tests check virtual-call resolution over
 * this hierarchy, the call graph built from f's call statements, and breadth-first traversal over
 * that graph. They also check the CFG rewrites that performTransformations applies according to
 * AnalysisOptions.
 */
package com.intellij.dfa.analysis.rml.ir

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.ir.ast.*
import com.intellij.dfa.analysis.rml.ir.cfg.IrConditionalJump
import com.intellij.dfa.analysis.rml.ir.cfg.IrUnconditionalJump
import com.intellij.dfa.analysis.rml.ir.cfg.buildCfg
import com.intellij.dfa.analysis.rml.utils.graph.GraphAlgorithmsFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class IrProjectFactoryImplTest {
  private val loc = IrLocation("src/Main.java", 1, 2, 1, 1)
  private fun id(name: String) = IrFunctionID(Attribute(name))
  /**
   * Every method name given is mapped under the one key "get()". Each record here passes at most
   * one name, so that name becomes its only virtual method; C passes none and declares no get().
   */
  private fun record(name: String, superRecord: String?, vararg methods: String) = IrRecordDecl(
    IrRecordID(Attribute(name)), listOfNotNull(superRecord).map { IrRecordID(Attribute(it)) }, emptyList(),
    methods.associate { "get()" to id(it) }, IrRecordKind.Record, false, loc
  )
  private fun function(name: String, body: com.intellij.dfa.analysis.rml.ir.cfg.IrCfgBuilder.() -> Unit = {}) =
    IrFunctionDecl(id(name), emptyList(), emptyList(), false, false, buildCfg(body), loc)

  private val receiver = IrVarRefExpr(IrVarID(Attribute("r")), loc)
  /**
   * The static call comes before the virtual one, which fixes the order of f's outgoing call-graph
   * edges below.
   */
  private val caller = function("f") {
    addStaticCallStmt(null, id("g"), emptyList(), null, loc)
    addVirtualCallStmt(null, receiver, IrRecordID(Attribute("A")), "get()", emptyList(), null, loc)
  }
  private val project = IrProjectFactory.getInstance().getProject(listOf(
    record("A", null, "A.get"), record("B", "A", "B.get"), record("C", "B"), caller, function("g"), function("A.get"), function("B.get")
  ))

  @Test
  fun `virtual calls reach the inherited method and the overriding ones below`() {
    // C declares no get(), so resolution walks up to B and finds B.get. Nothing lies below C, so
    // that is the only target.
    assertEquals(listOf(id("B.get")), project.resolveTargetHierarchy(IrRecordID(Attribute("C")), "get()"))
    // From A, the result is A's own method followed by B's override below it.
    assertEquals(listOf(id("A.get"), id("B.get")), project.resolveTargetHierarchy(IrRecordID(Attribute("A")), "get()"))
    // With no record given, every implementation of get() is returned.
    assertEquals(listOf(id("A.get"), id("B.get")), project.resolveTargetHierarchy(null, "get()"))
    // f's edges follow statement order: g first, then the virtual call expanded to both of its
    // targets.
    assertEquals(listOf(id("g"), id("A.get"), id("B.get")), project.callGraph.outgoingNodes(id("f")).toList())
    assertEquals(listOf(id("f")), project.callGraph.incomingNodes(id("B.get")).toList())
  }

  @Test
  fun `breadth-first traversal stops at its depth and goes either way`() {
    val algorithms = GraphAlgorithmsFactory.getInstance().createAlgorithms(project.callGraph)
    // Depth 0 returns only the start node. Depth 1 adds f's direct callees in edge order.
    assertEquals(listOf(id("f")), algorithms.traverseBfs(listOf(id("f")), isForward = true, depth = 0))
    assertEquals(listOf(id("f"), id("g"), id("A.get"), id("B.get")), algorithms.traverseBfs(listOf(id("f")), isForward = true, depth = 1))
    // Backwards from g, only f calls it and nothing calls f, so depth 5 stops after two nodes.
    assertEquals(listOf(id("g"), id("f")), algorithms.traverseBfs(listOf(id("g")), isForward = false, depth = 5))
  }

  @Test
  fun `empty blocks are skipped and conditions removed as the options say`() {
    // start branches to empty on true and to target on false, empty jumps to target, and loop
    // jumps only to itself. The return statement lands in target, the block created last.
    val function = function("h") {
      val start = getLastAddedBlock()
      val empty = createBlock()
      val loop = createBlock()
      val target = createBlock()
      addReturnStmt(receiver, loc)
      setConditionalJump(start, empty, target, IrConstantCondition(true, loc))
      setUnconditionalJump(empty, target)
      setUnconditionalJump(loop, loop)
    }
    val options = AnalysisOptions.getDefaultOptions()
    // filterEmptyBlocks is left at its default here; the last part of the test turns it off.
    options[AnalysisOptions.removeConditions] = true
    val cfg = (IrProjectFactory.getInstance().performTransformations(function, options) as IrFunctionDecl).body
    // the block that only leads back to itself stays
    assertEquals(3, cfg.blocks.size)
    // Removing the empty block makes both branches of start lead to target. Removing conditions
    // replaces the constant true with IrUnsupportedCondition.
    val jump = cfg.jumps[cfg.startBlock] as IrConditionalJump
    assertTrue(jump.condition is IrUnsupportedCondition)
    assertSame(jump.trueBranch, jump.falseBranch)
    // The only unconditional jump left is loop's jump to itself, so its target differs from
    // target.
    assertTrue(cfg.jumps.values.filterIsInstance<IrUnconditionalJump>().single().nextBlock !== jump.trueBranch)

    val unchanged = AnalysisOptions.getDefaultOptions()
    unchanged[AnalysisOptions.filterEmptyBlocks] = false
    // With empty-block filtering off and the other defaults, nothing changes, and the same
    // declaration object comes back.
    assertSame(function, IrProjectFactory.getInstance().performTransformations(function, unchanged))
  }

  @Test
  fun `branch requirements hold the condition on the true branch and its negation on the false one`() {
    // Both branches of the r == null test go to the block that returns r.
    val function = function("k") {
      val start = getLastAddedBlock()
      val then = createBlock()
      addReturnStmt(receiver, loc)
      setConditionalJump(start, then, then, IrComparisonCondition(receiver, IrConstant.makeNullConst(), IrEqualityKind.EQ, loc))
    }
    val options = AnalysisOptions.getDefaultOptions()
    // Each branch gets a new block holding a requirement statement, which then jumps on to the
    // returning block.
    options[AnalysisOptions.addBranchRequirements] = true
    val cfg = (IrProjectFactory.getInstance().performTransformations(function, options) as IrFunctionDecl).body
    val jump = cfg.jumps[cfg.startBlock] as IrConditionalJump
    val kinds = listOf(jump.trueBranch, jump.falseBranch).map { branch ->
      assertTrue((cfg.jumps[branch] as IrUnconditionalJump).nextBlock.instructions.single() is IrReturnStmt)
      ((branch.instructions.single() as IrRequirementStmt).condition as IrComparisonCondition).kind
    }
    // The true side keeps EQ and the false side gets the negation, NEQ.
    assertEquals(listOf(IrEqualityKind.EQ, IrEqualityKind.NEQ), kinds)
  }
}
