// Stand-in for the IDE host's debounced updates: requests queued within the delay of each other
// run once, with the latest request, after the delay, in the given coroutine context.
package com.intellij.util.ui.update

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class DebouncedUpdates private constructor(
  private val scope: CoroutineScope,
  private val name: String,
  private val delayMillis: Int,
  private val context: CoroutineContext,
) {
  fun withContext(context: CoroutineContext): DebouncedUpdates = DebouncedUpdates(scope, name, delayMillis, context)

  fun <T> runLatest(action: suspend (T) -> Unit): UpdateQueue<T> = object : UpdateQueue<T> {
    private var pending: Job? = null

    @Synchronized
    override fun queue(request: T) {
      pending?.cancel()
      pending = scope.launch(context) {
        delay(delayMillis.toLong())
        action(request)
      }
    }
  }

  companion object {
    @JvmStatic
    fun forScope(scope: CoroutineScope, name: String, delayMillis: Int): DebouncedUpdates =
      DebouncedUpdates(scope, name, delayMillis, EmptyCoroutineContext)
  }
}
