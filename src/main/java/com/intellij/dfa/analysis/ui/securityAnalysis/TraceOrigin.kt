/*
 * Tells whether an opened trace came from a scratch file or a regular file.
 */
package com.intellij.dfa.analysis.ui.securityAnalysis

enum class TraceOrigin {
    SCRATCH,
    FILE
}
