package com.intellij.dfa.analysis.rml.utils.graph

/**
 * Traversals of a [Graph]: a call graph or a control-flow graph.
 */
class CFGAlgorithms<Node>(val graph: Graph<Node>) {
  /**
   * The nodes reached from [startNodes] along the edges ([isForward]) or against them, at most
   * [depth] edges away, in the order they are reached; the start nodes come first.
   */
  fun traverseBfs(startNodes: Collection<Node>, isForward: Boolean, depth: Int): List<Node> {
    val visited = LinkedHashSet(startNodes)
    var layer = startNodes.distinct()
    var level = 0
    while (layer.isNotEmpty() && level < depth) {
      val next = mutableListOf<Node>()
      for (node in layer) {
        for (neighbour in if (isForward) graph.outgoingNodes(node) else graph.incomingNodes(node)) {
          if (visited.add(neighbour)) next += neighbour
        }
      }
      layer = next
      level++
    }
    return visited.toList()
  }
}
