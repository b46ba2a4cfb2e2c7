/*
 * Narrows an IR project to the functions relevant to taint analysis, either through an IFDS run
 * with the taint extension or through call-graph reachability. The call-graph route first records
 * which functions hold source, set-holders, sink and capture statements in a shared
 * RefineStatistics. It then searches the call graph from those functions and passes the resulting
 * function set to refineScope, or returns the empty project when nothing qualifies.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ifds.IFDSFactory
import com.intellij.dfa.analysis.rml.ifds.refineScopeByIFDS
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.IrProjectFactory
import com.intellij.dfa.analysis.rml.ir.refineScope
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrGlobalVarDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.utils.graph.GraphAlgorithmsFactory

/**
 * Hands the whole refinement to an IFDS instance built with the taint extension.
 */
fun IrProject.refineScopeByTaintIFDS(): IrProject =
    refineScopeByIFDS(IFDSFactory.getInstance().createIFDS(this, TaintIFDSExtension.instance))

/**
 * Adds to the shared statistics: source and set-holders statements both register the enclosing
 * function's name as a source. The receiver is returned for chaining.
 */
fun IrProject.computeTaintStatementsStatistics(statistics: RefineStatistics): IrProject {
    declarations
            .filterIsInstance<IrFunctionDecl>()
            .forEach { it.accept(object : TaintRecursiveVisitor() {
                // Calls visitStatement directly on each instruction, so child nodes and the taint
                // visit methods are never reached.
                override fun visitFunctionDecl(function: IrFunctionDecl) = function.body.blocks.forEach {
                    it.instructions.forEach(::visitStatement)
                }

                override fun visitRecordDecl(record: IrRecordDecl) {
                }

                override fun visitGlobalVarDecl(globalVar: IrGlobalVarDecl) {
                }

                override fun visitStatement(stmt: IrStatement) {
                    statistics.statementCount.incrementAndGet()
                    when (stmt) {
                        is TaintSourceStatement ->
                            statistics.sourceFunctions.add(it.name)
                        is TaintSinkStatement ->
                            statistics.sinkFunctions.add(it.name)
                        is TaintSetHoldersStatement ->
                            statistics.sourceFunctions.add(it.name)
                        is TaintCaptureStatement ->
                            statistics.captureFunctions.add(it.name)
                    }
                }
            }) }
    return this
}

fun IrProject.refineScopeByCallGraph(
        filePath: String,
        maxDepth: Int = 30,
        captureDepth: Int = 2,
        statistics: RefineStatistics = RefineStatistics(),
        ignoreExternalEntries: Boolean = true
): IrProject {
    computeTaintStatementsStatistics(statistics)

    val algorithm = GraphAlgorithmsFactory.getInstance().createAlgorithms(callGraph)
    // All three searches start from the recorded function names with isForward = false, and
    // captures use the shorter captureDepth limit.
    val forwardReachable = algorithm.traverseBfs(
            statistics.sourceFunctions.toList(),
            isForward = false,
            depth = maxDepth
    ).toSet()
    val backReachable = algorithm.traverseBfs(
            statistics.sinkFunctions.toList(),
            isForward = false,
            depth = maxDepth
    ).toSet()
    val capturesReachable = algorithm.traverseBfs(
            statistics.captureFunctions.toList(),
            isForward = false,
            depth = captureDepth
    ).toSet()

    // && binds tighter than ||, so capture-reachable functions alone are enough to proceed even
    // when sources or sinks are missing.
    if (forwardReachable.any() && backReachable.any() || capturesReachable.any()) {
        val commonReachable = callGraph
                .nodes()
                .filter {
                    it in forwardReachable && it in backReachable
                }
                .toSet()
        // Entry points are common functions with no incoming node from the common set other than
        // themselves. With edges A to B to C all common, only A starts, and a self-call on A does
        // not disqualify it.
        val startNodes = commonReachable.filter { function ->
            callGraph.incomingNodes(function).none { it != function && it in commonReachable }
        }

        if (ignoreExternalEntries) {

            // Nothing to analyze unless a relevant non-stub declaration lives in the given file
            if (declarations.asSequence()
                            .filter {
                                (it.name in commonReachable || it.name in capturesReachable) &&
                                        !it.location.isStub()
                            }
                            .map { it.location.filePath }
                            .none { it == filePath }) return IrProjectFactory.EMPTY_IR_PROJECT
        }

        // This is checked against commonReachable, not the capture set. When the common set is
        // empty, every capture-reachable function becomes a start node.
        val captureStartNodes = capturesReachable.filter { function ->
            callGraph.incomingNodes(function).none { it != function && it in commonReachable }
        }

        // Both forward walks are concatenated, then deduplicated by toSet before refining.
        val finalReachable = algorithm.traverseBfs(startNodes, isForward = true, depth = maxDepth) + algorithm.traverseBfs(captureStartNodes, isForward = true, depth = captureDepth)
        return refineScope(finalReachable.toSet())
    }
    return IrProjectFactory.EMPTY_IR_PROJECT
}
