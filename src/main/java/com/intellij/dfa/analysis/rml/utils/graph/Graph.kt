package com.intellij.dfa.analysis.rml.utils.graph

/**
 * A directed graph over nodes of type [Node], such as the call graph of a project.
 */
interface Graph<Node> {
  fun nodes(): Collection<Node>
  fun incomingNodes(node: Node): Collection<Node>
  fun outgoingNodes(node: Node): Collection<Node>
}

/**
 * A graph kept as its edges; nodes keep the order they were added in.
 */
open class MutableGraph<Node> : Graph<Node> {
  private val incoming = LinkedHashMap<Node, LinkedHashSet<Node>>()
  private val outgoing = LinkedHashMap<Node, LinkedHashSet<Node>>()

  fun addNode(node: Node) {
    incoming.getOrPut(node) { LinkedHashSet() }
    outgoing.getOrPut(node) { LinkedHashSet() }
  }

  fun addEdge(from: Node, to: Node) {
    addNode(from)
    addNode(to)
    outgoing[from]!! += to
    incoming[to]!! += from
  }

  override fun nodes(): Collection<Node> = outgoing.keys
  override fun incomingNodes(node: Node): Collection<Node> = incoming[node].orEmpty()
  override fun outgoingNodes(node: Node): Collection<Node> = outgoing[node].orEmpty()
}
