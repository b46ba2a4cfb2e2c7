/*
 * Declares the entry point that turns a control flow graph plus its description into a
 * path-sensitive Result, and finds an implementation: the application service when an application
 * is running, otherwise the first ServiceLoader provider.
 */
package com.intellij.dfa.analysis.rml.transform

import com.intellij.dfa.analysis.rml.attributes.Attribute
import com.intellij.dfa.analysis.rml.utils.Cancellation
import com.intellij.dfa.analysis.rml.utils.graph.ControlFlowGraph
import com.intellij.openapi.application.ApplicationManager
import java.util.ServiceLoader

interface PathSensitiveCfgProcessor {
    /**
     * The return type is nullable, so callers must handle a null result.
     */
    fun <NodeT, ID> buildPathSensitiveCfgInt(
        function: Attribute,
        controlFlowGraph: ControlFlowGraph<NodeT>,
        description: PathSensitiveCfgDescription<NodeT, ID>,
        contextSensitivity: Boolean,
        cancellation: Cancellation
    ): Result<NodeT>?

    companion object {
        @JvmStatic
        fun getInstance(): PathSensitiveCfgProcessor {
            // A null application and a missing service both fall through to the ServiceLoader
            // lookup.
            ApplicationManager.getApplication()?.getService(PathSensitiveCfgProcessor::class.java)?.let { return it }

            // Outside of a running application, fall back to the first ServiceLoader implementation
            val serviceLoader = ServiceLoader.load(
                PathSensitiveCfgProcessor::class.java,
                PathSensitiveCfgProcessor::class.java.classLoader
            )
            // toList instantiates every registered provider before the first is taken; with none
            // registered, error throws IllegalStateException.
            return serviceLoader.toList().firstOrNull()
                ?: error("No ServiceLoader implementation registered for ${PathSensitiveCfgProcessor::class.java.name}")
        }
    }
}
