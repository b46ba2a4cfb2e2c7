package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * What computeTaintStatementsStatistics counts: the taint statements of the project, and the
 * functions that hold sources, sinks and captures, from which refineScopeByCallGraph starts.
 */
class RefineStatistics {
    val statementCount = AtomicInteger()
    val sourceFunctions: MutableSet<IrFunctionID> = ConcurrentHashMap.newKeySet()
    val sinkFunctions: MutableSet<IrFunctionID> = ConcurrentHashMap.newKeySet()
    val captureFunctions: MutableSet<IrFunctionID> = ConcurrentHashMap.newKeySet()
}
