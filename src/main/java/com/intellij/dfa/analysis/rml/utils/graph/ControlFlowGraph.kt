package com.intellij.dfa.analysis.rml.utils.graph

/**
 * The control-flow graph of one function: its nodes, with the one control enters by and the one it
 * leaves by.
 */
class ControlFlowGraph<Node>(val startNode: Node, val exitNode: Node) : MutableGraph<Node>() {
  init {
    addNode(startNode)
    addNode(exitNode)
  }
}
