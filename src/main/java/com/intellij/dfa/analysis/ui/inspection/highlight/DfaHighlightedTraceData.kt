package com.intellij.dfa.analysis.ui.inspection.highlight

import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation
import com.intellij.openapi.project.Project

/**
 * A trace as highlighted in the editors: its steps with their index in the trace, the selected
 * one, and the trace's size (the number of steps when not given).
 */
class DfaHighlightedTraceData private constructor(
    val project: Project,
    val steps: List<IndexedValue<DfaLocation>>,
    val selectedStepIdx: Int,
    val traceSize: Int
) {
    val selectedStep: DfaLocation?
        get() = steps.firstOrNull { it.index == selectedStepIdx }?.value

    companion object {
        fun create(project: Project, steps: List<IndexedValue<DfaLocation>>, selectedStepIdx: Int, traceSize: Int?): DfaHighlightedTraceData =
            DfaHighlightedTraceData(project, steps, selectedStepIdx, traceSize ?: steps.size)
    }
}
