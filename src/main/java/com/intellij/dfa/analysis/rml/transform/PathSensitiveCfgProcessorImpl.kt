package com.intellij.dfa.analysis.rml.transform

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.rml.DfaSettings
import com.intellij.dfa.analysis.rml.utils.Cancellation
import com.intellij.dfa.analysis.rml.utils.MultiMap
import com.intellij.dfa.analysis.rml.utils.graph.CFGAlgorithms
import com.intellij.dfa.analysis.rml.utils.graph.ControlFlowGraph

/**
 * The processor found through ServiceLoader (META-INF/services) or as an application service.
 *
 * A node of the path-sensitive graph is a node of the original one together with the branches
 * taken on the way to it: at a split node, a conditional jump to a node records, for each ID the
 * node branches on, that it was taken. A record lasts while its ID may still be read before it is
 * written; the exit node keeps none, so the new graph has one exit too. Without context
 * sensitivity, or when a node would get more than [DfaSettings.maxContextsPerNode] copies or the
 * graph more than [DfaSettings.maxContextsCnt] nodes, there is no path-sensitive graph (null).
 */
class PathSensitiveCfgProcessorImpl : PathSensitiveCfgProcessor {
    override fun <NodeT, ID> buildPathSensitiveCfgInt(
        function: Attribute,
        controlFlowGraph: ControlFlowGraph<NodeT>,
        description: PathSensitiveCfgDescription<NodeT, ID>,
        contextSensitivity: Boolean,
        cancellation: Cancellation
    ): Result<NodeT>? {
        if (!contextSensitivity) return null
        val reads = description.reads.groupBy({ it.first }, { it.second })
        val writes = description.writes.groupBy({ it.first }, { it.second })
        val branches = description.branches.groupBy({ it.first }, { it.second })
        val conditionalJumps = description.conditionalJumps.toSet()
        val splitNodes = description.splitNodes.toSet()
        val live = liveIds(controlFlowGraph, reads, writes)

        val ids = LinkedHashMap<Pair<NodeT, Map<ID, NodeT>>, Int>()
        val originalNode = LinkedHashMap<Int, NodeT>()
        val statementContexts = MultiMap<NodeT, Int>()
        val edges = mutableListOf<Pair<Int, Int>>()
        val queue = ArrayDeque<Pair<NodeT, Map<ID, NodeT>>>()
        fun id(state: Pair<NodeT, Map<ID, NodeT>>): Int? = ids[state] ?: run {
            if (ids.size >= DfaSettings.maxContextsCnt || statementContexts[state.first].size >= DfaSettings.maxContextsPerNode) return null
            val id = ids.size
            ids[state] = id
            originalNode[id] = state.first
            statementContexts.putValue(state.first, id)
            queue.addLast(state)
            id
        }

        val start = id(controlFlowGraph.startNode to emptyMap())!!
        while (queue.isNotEmpty()) {
            cancellation.checkCancelled()
            val state = queue.removeFirst()
            val (node, taken) = state
            val from = ids[state]!!
            for (next in controlFlowGraph.outgoingNodes(node)) {
                val facts = LinkedHashMap(taken)
                writes[node].orEmpty().forEach { facts.remove(it) }
                if (node in splitNodes && (node to next) in conditionalJumps) branches[node].orEmpty().forEach { facts[it] = next }
                facts.keys.retainAll(live[next].orEmpty())
                if (next == controlFlowGraph.exitNode) facts.clear()
                edges += from to (id(next to facts) ?: return null)
            }
        }
        val exit = id(controlFlowGraph.exitNode to emptyMap()) ?: return null
        val graph = ControlFlowGraph(start, exit)
        edges.forEach { (a, b) -> graph.addEdge(a, b) }
        return Result(CFGAlgorithms(controlFlowGraph), graph, originalNode, statementContexts)
    }

    /** The IDs that may be read at or after each node before they are written. */
    private fun <NodeT, ID> liveIds(graph: ControlFlowGraph<NodeT>, reads: Map<NodeT, List<ID>>, writes: Map<NodeT, List<ID>>): Map<NodeT, Set<ID>> {
        val live = HashMap<NodeT, Set<ID>>()
        var changed = true
        while (changed) {
            changed = false
            for (node in graph.nodes()) {
                val out = graph.outgoingNodes(node).flatMapTo(HashSet()) { live[it].orEmpty() }
                val result = reads[node].orEmpty().toSet() + (out - writes[node].orEmpty().toSet())
                if (result != live[node].orEmpty()) {
                    live[node] = result
                    changed = true
                }
            }
        }
        return live
    }
}
