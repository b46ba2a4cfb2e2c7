/*
 * Holds a path-sensitive build's output: the new graph over Int nodes, a map from Int nodes back
 * to source nodes, a multimap from source nodes to Int ids, and the algorithms object.
 */
package com.intellij.dfa.analysis.rml.transform

import com.intellij.dfa.analysis.rml.utils.MultiMap
import com.intellij.dfa.analysis.rml.utils.graph.CFGAlgorithms
import com.intellij.dfa.analysis.rml.utils.graph.ControlFlowGraph

data class Result<T>(
    val algorithms: CFGAlgorithms<T>,
    val pathSensitiveCfg: ControlFlowGraph<Int>,
    val originalNode: Map<Int, T>,
    val statementContexts: MultiMap<T, Int>
)
