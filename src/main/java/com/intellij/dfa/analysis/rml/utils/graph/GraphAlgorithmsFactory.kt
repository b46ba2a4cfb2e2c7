/*
 * Wraps a given graph in a CFGAlgorithms, handed out through one shared factory instance from
 * getInstance.
 */
package com.intellij.dfa.analysis.rml.utils.graph

/**
 * Makes the algorithms over a graph.
 */
class GraphAlgorithmsFactory {
  fun <Node> createAlgorithms(graph: Graph<Node>): CFGAlgorithms<Node> = CFGAlgorithms(graph)

  companion object {
    private val instance = GraphAlgorithmsFactory()

    // JvmStatic lets Java code call getInstance on the class itself.
    @JvmStatic
    fun getInstance(): GraphAlgorithmsFactory = instance
  }
}
