package com.intellij.dfa.analysis.rml.taint.traces

import com.intellij.dfa.analysis.rml.ir.IrLocation

/**
 * How the reconstructed traces are shown: with [computeOnlyShortestTrace], only the shortest trace
 * to each target (the sink the traces end at) is kept.
 */
data class TracePresentationOptions(val computeOnlyShortestTrace: Boolean)

/**
 * A location the IR producer made up, with no file behind it (as IrEmptyLocation).
 */
fun IrLocation.isSynth(): Boolean = filePath.isEmpty()

/**
 * The steps shown to the user: made-up locations are dropped, and a step on the same range as the
 * step before it is shown once. A trace of made-up locations only is kept as it is, so that no
 * trace is left without a step.
 */
fun transformLocationsForPresentation(locations: List<IrLocation>, options: TracePresentationOptions): List<IrLocation> {
    val real = locations.filter { !it.isSynth() }
    if (real.isEmpty()) return locations
    return real.filterIndexed { i, location -> i == 0 || !location.equalOffsets(real[i - 1]) }
}
