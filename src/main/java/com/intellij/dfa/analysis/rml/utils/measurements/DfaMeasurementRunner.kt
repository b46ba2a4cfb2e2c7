package com.intellij.dfa.analysis.rml.utils.measurements

/**
 * A measurement a summary session runs alongside its analysis (DfaSummarySession.registerMeasurement).
 */
interface DfaMeasurementRunner
