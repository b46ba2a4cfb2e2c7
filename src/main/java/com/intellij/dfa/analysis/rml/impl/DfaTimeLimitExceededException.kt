package com.intellij.dfa.analysis.rml.impl

/**
 * Thrown between statements when a run has taken longer than its time limit.
 */
class DfaTimeLimitExceededException(val limitMs: Long) :
    RuntimeException(DfaBundle.message("dfa.message.time.limit.exceeded", limitMs))
