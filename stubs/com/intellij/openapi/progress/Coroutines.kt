// Stand-in for the IDE host's blocking coroutine bridge: runs the action on this thread, and
// cancels it when the indicator of the running task is cancelled.
@file:JvmName("CoroutinesKt")
package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

fun <T> runBlockingCancellable(action: suspend CoroutineScope.() -> T): T {
  val indicator = ProgressManager.getInstance().progressIndicator
  return runBlocking {
    val watcher = indicator?.let {
      launch {
        while (!it.isCanceled) delay(10)
        this@runBlocking.coroutineContext[kotlinx.coroutines.Job]?.cancel()
      }
    }
    try {
      action()
    }
    catch (e: kotlinx.coroutines.CancellationException) {
      if (indicator?.isCanceled == true) throw ProcessCanceledException()
      throw e
    }
    finally {
      watcher?.cancel()
    }
  }
}
