/*
 * Stages of the demo flow, logged as the state field of DEMO_OPENED.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis

enum class ShowDemoState {
    CLICKED,
    FILE_OPENED,
    ANALYSIS_STARTED,
    ANALYSIS_FINISHED,
    TRACE_OPENED
}
