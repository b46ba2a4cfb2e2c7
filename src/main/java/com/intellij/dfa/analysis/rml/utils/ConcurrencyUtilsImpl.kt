package com.intellij.dfa.analysis.rml.utils

import com.intellij.openapi.progress.ProcessCanceledException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Runs suspend blocks on the calling thread; a run is cancelled by interrupting its thread.
 */
class ConcurrencyUtilsImpl : ConcurrencyUtils {
  override fun <T> executeBlocking(block: suspend CoroutineScope.() -> T): T = runBlocking { block() }

  override fun checkCancelled() {
    if (Thread.currentThread().isInterrupted) throw ProcessCanceledException()
  }
}
