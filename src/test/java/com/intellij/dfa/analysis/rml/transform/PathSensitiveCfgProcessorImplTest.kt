/*
 * Runs the path-sensitive CFG builder on a five-node diamond graph and checks which nodes it
 * copies per branch and when the copying stops.
 */
package com.intellij.dfa.analysis.rml.transform

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.utils.graph.ControlFlowGraph
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class PathSensitiveCfgProcessorImplTest {
  /** 0 branches on x to 1 or 2; both go on to 3, then to the exit 4. */
  private val cfg = ControlFlowGraph(0, 4).apply {
    addEdge(0, 1); addEdge(0, 2); addEdge(1, 3); addEdge(2, 3); addEdge(3, 4)
  }

  /**
   * Only the reads and writes vary; the description always says node 0 branches on x along its
   * edges to 1 and 2, and the trailing lambda does nothing.
   */
  private fun build(reads: List<Pair<Int, String>>, writes: List<Pair<Int, String>>, contextSensitivity: Boolean = true) =
    PathSensitiveCfgProcessor.getInstance().buildPathSensitiveCfgInt(
      Attribute("f"), cfg, PathSensitiveCfgDescription(reads, writes, listOf(0 to "x"), listOf(0 to 1, 0 to 2), listOf(0)),
      contextSensitivity
    ) {}

  @Test
  fun `a node reading the branched-on id gets a copy per branch until the id is written`() {
    val split = build(listOf(3 to "x"), emptyList())!!
    assertEquals(2, split.statementContexts[3].size)
    // Both copies map back to node 3, and the single exit copy receives an edge from each, so the
    // exit itself is not duplicated.
    assertEquals(listOf(3, 3), split.statementContexts[3].map { split.originalNode[it] })
    assertEquals(1, split.statementContexts[4].size)
    assertEquals(split.statementContexts[4].single(), split.pathSensitiveCfg.exitNode)
    assertEquals(2, split.pathSensitiveCfg.incomingNodes(split.pathSensitiveCfg.exitNode).size)

    val written = build(listOf(3 to "x"), listOf(1 to "x", 2 to "x"))!!
    assertEquals(1, written.statementContexts[3].size)
    // Writing x on both branches ends the split, so no node is copied and the new graph keeps
    // exactly the five original nodes.
    assertEquals(5, written.originalNode.size)
    // With context sensitivity off, the builder returns null instead of a graph.
    assertNull(build(listOf(3 to "x"), emptyList(), contextSensitivity = false))
  }
}
