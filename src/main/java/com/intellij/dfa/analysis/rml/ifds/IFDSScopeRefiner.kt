/*
 * Shrinks an IR project to the functions an IFDS run marks as relevant. refineScopeByIFDS merges
 * every function group of a given IFDS, plus declared functions accepted by an optional predicate,
 * into one reduced project, or returns the empty project when the IFDS has no path.
 * splitScopeByIFDS creates its own IFDS through IFDSFactory and hands the processor one reduced
 * project per group, smallest group first.
 */
package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.ir.IrProject
import com.intellij.dfa.analysis.rml.ir.IrProjectFactory
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.ir.refineScope
import com.intellij.dfa.analysis.rml.utils.ConcurrencyUtils
import com.intellij.dfa.analysis.rml.utils.DummyThreadCallback
import com.intellij.dfa.analysis.rml.utils.RMLOptions
import com.intellij.dfa.analysis.rml.utils.ThreadCallback

fun IrProject.refineScopeByIFDS(
    ifds: IFDS,
    includeFunctions: ((IrFunctionID) -> Boolean)? = null
): IrProject {
    if (!ifds.hasPath()) {
        return IrProjectFactory.EMPTY_IR_PROJECT
    }

    val allFunctions = declarations
        .filterIsInstance<IrFunctionDecl>()
        .map { it.name }
        .toSet()

    // Groups [[f, g], [g, h]] with a predicate accepting only k give {f, g, h, k}; with no
    // predicate nothing is added.
    val refinedFunctions = ifds.refinedFunctions
        .flatten()
        .toSet() + (includeFunctions?.let { predicate ->
        allFunctions.filter { predicate(it) }
    } ?: emptyList())

    RefineLogger.LOG.trace("IR project was refined with IFDS (refining rate: ${ifds.refiningRate}%)")
    return refineScope(refinedFunctions)
}

fun IrProject.splitScopeByIFDS(extension: IFDSExtension,
                     options: RMLOptions = AnalysisOptions.getDefaultOptions(),
                     scopeProcessor: (IrProject) -> Boolean,
                     threadCallback: ThreadCallback = object : DummyThreadCallback() {
                         override fun checkCancelled() = ConcurrencyUtils.getInstance().checkCancelled()
                     },
): Boolean {
    val ifds = IFDSFactory.getInstance().createIFDS(
        this,
        extension,
        options = options,
        threadCallback = threadCallback
    )

    val refinedFunctions = ifds.refinedFunctions.sortedBy { it.size }
    for ((i, scope) in refinedFunctions.withIndex()) {
        threadCallback.checkCancelled()
        threadCallback.informProgress(i, refinedFunctions.size, "Split scope")
        val subproject = refineScope(scope)
        // Empty subprojects are skipped; the first false from the processor stops the loop and
        // makes the call return false, while true means every group was processed or skipped.
        if (subproject != IrProjectFactory.EMPTY_IR_PROJECT && !scopeProcessor(subproject)) {
            return false
        }
    }
    return true
}
