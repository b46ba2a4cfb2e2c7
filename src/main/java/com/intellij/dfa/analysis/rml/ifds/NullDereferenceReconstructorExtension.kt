/*
 * Picks the null-dereference tuple whose resolved sink location is the final location of an IFDS
 * path. Each entry of the `nullDereference` relation is resolved to a location, scoped by the
 * tuple's function when it has one. The result is a location-to-tuple lookup. A null result means
 * the path ends at no known dereference.
 */
package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult
import com.intellij.dfa.analysis.rml.analyzes.nullDereference
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.ir.ast.IrIdentifier
import com.intellij.dfa.analysis.rml.ir.ast.IrObjectID

class NullDereferenceReconstructorExtension: TraceReconstructorExtension {
    companion object {
        val instance = NullDereferenceReconstructorExtension()
    }

    override fun annotateTrace(
        ifdsTrace: List<IrLocation>,
        rmlTrace: Set<DfaTuple>,
        analysisResult: DfaAnalysisIrReconstructableResult
    ): DfaTuple? {
        // Entries whose object cannot be resolved are dropped. If two tuples resolve to the same
        // location, `toMap` keeps the later one.
        val sinks = analysisResult.getRelation(nullDereference).mapNotNull {
            val tuple = it.first
            val objectId = it.second
            // The function name, when present, is wrapped as an identifier and used to scope the
            // lookup. Otherwise the lookup is unscoped.
            val fn =  tuple.function?.let { IrFunctionID(it) }
            analysisResult.environment.resolvedLocation(objectId as IrIdentifier, fn as IrIdentifier?)?.let { loc ->
                loc to tuple
            }
        }.toMap()

        // An empty path has no last location, so the lookup finds nothing and null is returned.
        return sinks[ifdsTrace.lastOrNull()]
    }
}
