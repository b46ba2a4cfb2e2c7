/*
 * Wraps a cancellation check as a function; forCurrentCoroutine binds it to the caller's Job, so
 * checkCancelled throws CancellationException once that job is no longer active.
 */
package com.intellij.dfa.analysis.rml.utils

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job

fun interface Cancellation {
  @Throws(CancellationException::class)
  fun checkCancelled()

  companion object {
    suspend fun forCurrentCoroutine(): Cancellation {
      val currentJob = coroutineContext.job
      return Cancellation(currentJob::ensureActive)
    }
  }
}
