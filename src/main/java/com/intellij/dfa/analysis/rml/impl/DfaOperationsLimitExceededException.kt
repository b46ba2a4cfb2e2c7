package com.intellij.dfa.analysis.rml.impl

/**
 * Thrown by the BDD kernel when its operations count passes the limit of the run.
 */
class DfaOperationsLimitExceededException(val limit: Long) :
    RuntimeException(DfaBundle.message("dfa.message.operations.limit.exceeded", limit))
