package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID

/**
 * The result of one IFDS run: the paths from a source to a sink, each as the locations of the
 * statements it passes, and for each path the functions it goes through.
 */
interface IFDS {
    val paths: List<List<IrLocation>>

    /** One set per path: the functions the path passes through. */
    val refinedFunctions: List<Set<IrFunctionID>>

    /** The share of the project's functions that some path passes through, in percent. */
    val refiningRate: Int

    fun hasPath(): Boolean = paths.isNotEmpty()
}
