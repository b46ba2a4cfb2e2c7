/*
 * Lists four analysis passes; their ordinals follow the declared order.
 */
package com.intellij.dfa.analysis.rml

enum class AnalysisPass {
    InitialPass,
    Pass1,
    IntermediatePass,
    Pass2,
}
