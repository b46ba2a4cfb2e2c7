package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.ir.IrEnvironment
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement

interface IFDSExtension {
    /**
     * The environment may be null.
     */
    fun addEdgesForInstruction(inst: IrStatement, builder: SinkSourceGraphBuilder, environment: IrEnvironment?): Boolean

    /** Can be set to true to turn off matching function to AccessPaths. */
    val anyAccessPathInSink: Boolean get() = false
}
