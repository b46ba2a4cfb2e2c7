/*
 * Joins a rule-level trace with IFDS paths to produce concrete location traces for that rule. The
 * tuples are first reconstructed into a rule trace. That trace's statement locations then bound an
 * IFDS run. Each IFDS path is then offered to the reconstructor extension, which pairs it with a
 * tuple or rejects it. The overflow flag from reconstruction is passed through unchanged.
 */
package com.intellij.dfa.analysis.rml.ifds

import com.intellij.dfa.analysis.rml.AnalysisOptions
import com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult
import com.intellij.dfa.analysis.rml.attributes.DfaTuple
import com.intellij.dfa.analysis.rml.ir.IrLocation
import com.intellij.dfa.analysis.rml.ir.IrEmptyLocation
import java.nio.file.Path

suspend fun reconstructLinearTraces(
    filePath: String?,
    tuples: List<DfaTuple>,
    result: DfaAnalysisIrReconstructableResult,
    ifdsExtension: IFDSExtension,
    reconstructorExtension: TraceReconstructorExtension
): Pair<List<RmlTrace>, Boolean> {
    // A null reconstruction short-circuits to an empty result with overflow reported as false, so
    // no IFDS run happens.
    val (reconstructedRuleTrace, overflow) = result.reconstructTraces(tuples) ?: return emptyList<RmlTrace>() to false

    // Tuples whose statement has no location are dropped, and the set removes repeated locations.
    val reconstructedRuleTraceLocations =
        reconstructedRuleTrace.mapNotNull { result.environment.getStatementLocation(it) }.toSet()

    // The IFDS run is restricted to the reconstructed trace's locations, plus IrEmptyLocation.
    val ifds = IFDSFactory.getInstance().createIFDS(
        result.project, ifdsExtension, filePath, result.environment, result.options,
        reconstructedRuleTraceLocations + IrEmptyLocation
    )

    // Paths the extension cannot annotate are discarded. `distinct` relies on data-class equality,
    // so paths that normalize to the same locations with the same tuple collapse into one.
    val ifdsTraces = ifds.paths.mapNotNull { trace ->
        val ruleTrace = reconstructorExtension.annotateTrace(trace, reconstructedRuleTrace, result)
        if (ruleTrace != null) {
            RmlTrace(normalizeTrace(trace), ruleTrace)
        } else {
            null
        }
    }.distinct()

    if (result.options[AnalysisOptions.enableLogging] && filePath != null) {
        IFDSLog.LOG.warn("${Path.of(filePath).fileName}: Found ${ifdsTraces.size} IFDS traces for RML trace of size ${reconstructedRuleTrace.size}")
    }

    return ifdsTraces to overflow
}

/**
 * Drops stub locations, then collapses runs of equal neighbours. For example, [a, stub, a, b, b,
 * a] becomes [a, a, b, b, a] and then [a, b, a].
 */
private fun normalizeTrace(trace: List<IrLocation>): List<IrLocation> = trace.run {
    val nonVirtualTrace = filter { !it.isStub() }
    // Each location is compared with its predecessor in the already filtered list, so stubs
    // between two equal locations still let them merge.
    nonVirtualTrace.filterIndexed { i, location ->
        i == 0 || (location != nonVirtualTrace[i - 1])
    }
}
