/*
 * Groups node-ID pairs for reads, writes and branches, node-pair conditional jumps and split nodes
 * as input for building a path-sensitive graph.
 */
package com.intellij.dfa.analysis.rml.transform

class PathSensitiveCfgDescription<NodeT, ID>(
    val reads: List<Pair<NodeT, ID>>,
    val writes: List<Pair<NodeT, ID>>,
    val branches: List<Pair<NodeT, ID>>,
    val conditionalJumps: List<Pair<NodeT, NodeT>>,
    val splitNodes: List<NodeT>
)
