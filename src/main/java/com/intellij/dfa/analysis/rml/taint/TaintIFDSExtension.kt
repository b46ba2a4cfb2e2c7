/*
 * Teaches the IFDS sink-source graph builder about taint statements. Copies and sanitizers become
 * one-way edges from input to output, while sinks and sources register rule-tagged endpoints at
 * their location. The method returns true only when it handled the instruction, so false means the
 * instruction was left alone.
 */
package com.intellij.dfa.analysis.rml.taint

import com.intellij.dfa.analysis.rml.ifds.IFDSExtension
import com.intellij.dfa.analysis.rml.ifds.SinkSourceGraphBuilder
import com.intellij.dfa.analysis.rml.ir.IrEnvironment
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement

class TaintIFDSExtension : IFDSExtension {
    override fun addEdgesForInstruction(
        inst: IrStatement,
        builder: SinkSourceGraphBuilder,
        environment: IrEnvironment?
    ): Boolean {
        // Instructions outside the builder's location filter add nothing and count as unhandled.
        if (!builder.filterLocation(inst.location)) return false
        // Join-holders and capture statements fall to the else branch, so they add no edges here.
        when (inst) {
            is TaintCopyStatement -> builder.addEdge(inst.source, inst.dest, inst, bothWays = false)
            is TaintSanitizeStatement -> builder.addEdge(inst.variable, inst.result, inst, bothWays = false)
            is TaintSinkStatement -> builder.addSink(inst.variable, inst.location, inst.rules)
            is TaintSourceStatement -> builder.addSource(inst.result, inst.location, inst.rules)
            else -> return false
        }
        return true
    }

    override val anyAccessPathInSink = true

    companion object {
        /**
         * A single shared instance, since the class keeps no state.
         */
        val instance = TaintIFDSExtension()
    }
}
