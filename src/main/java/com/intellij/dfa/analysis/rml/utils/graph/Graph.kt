package com.intellij.dfa.analysis.rml.utils.graph

/**
 * A directed graph over nodes of type [Node], such as the call graph of a project.
 */
interface Graph<Node> {
  fun incomingNodes(node: Node): Collection<Node>
}
