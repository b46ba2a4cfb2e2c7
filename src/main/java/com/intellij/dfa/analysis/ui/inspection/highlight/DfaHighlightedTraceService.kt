package com.intellij.dfa.analysis.ui.inspection.highlight

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The trace highlighted in the project's editors; at most one at a time. A new trace replaces the
 * old one, and null clears it.
 */
@Service(Service.Level.PROJECT)
class DfaHighlightedTraceService(val project: Project) {
    private val state = MutableStateFlow<DfaHighlightedTraceData?>(null)

    val highlightedTrace: StateFlow<DfaHighlightedTraceData?>
        get() = state

    suspend fun highlightTrace(data: DfaHighlightedTraceData?) {
        state.value = data
    }

    companion object {
        fun getInstance(project: Project): DfaHighlightedTraceService = project.service()
    }
}
