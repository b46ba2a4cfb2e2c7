package com.intellij.dfa.analysis.rml.taint.exceptions

import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.IndexNotReadyException
import com.intellij.openapi.util.registry.Registry
import java.util.concurrent.CancellationException

/**
 * Error-handling policy for logOrThrow; callers check shouldRethrow first so cancellation and
 * index-not-ready signals pass through without an error report.
 */
object LogOrThrow {
    /**
     * Whether errors during analysis are thrown instead of logged; controlled by the registry key
     * `dfa.analysis.rml.log.throw.exception.on.error` (defaults to true).
     */
    fun shouldThrow(): Boolean = Registry.`is`("dfa.analysis.rml.log.throw.exception.on.error", true)

    /**
     * Checks whether the exception should be rethrown before generating an error report, as
     * some exceptions define control flow (e.g., [CancellationException] should not be caught).
     */
    fun shouldRethrow(e: Throwable): Boolean =
        e is ProcessCanceledException
                || e is CancellationException
                || e is InterruptedException
                || e is IndexNotReadyException
}
