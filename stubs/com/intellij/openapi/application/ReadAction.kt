// Stand-in for the IDE host's read actions: this host has no write lock, so no write action can
// cancel or hold up a non-blocking read action: it runs at once, on the calling thread, and its
// result is handed on to the handlers as they are added.
package com.intellij.openapi.application

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import org.jetbrains.concurrency.CancellablePromise
import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.function.Consumer

object ReadAction {
  @JvmStatic
  fun <T> nonBlocking(task: Callable<T>): NonBlockingReadAction<T> = NonBlockingReadAction(task, null)

  @JvmStatic
  fun <T> compute(task: () -> T): T = task()

  @JvmStatic
  fun <T> computeBlocking(task: java.util.function.Supplier<T>): T = task.get()
}

class NonBlockingReadAction<T> internal constructor(private val task: Callable<T>, private val uiFinish: Consumer<in T>?) {
  fun expireWith(parent: Disposable): NonBlockingReadAction<T> = this
  fun expireWith(project: Project): NonBlockingReadAction<T> = this
  fun coalesceBy(vararg equality: Any): NonBlockingReadAction<T> = this
  fun inSmartMode(project: Project): NonBlockingReadAction<T> = this

  fun finishOnUiThread(modality: ModalityState, consumer: Consumer<in T>): NonBlockingReadAction<T> = NonBlockingReadAction(task, consumer)

  fun submit(executor: Executor): CancellablePromise<T> {
    val future = CompletableFuture<T>()
    try {
      future.complete(task.call().also { uiFinish?.accept(it) })
    }
    catch (e: Exception) {
      future.completeExceptionally(e)
    }
    return CancellablePromise(future)
  }
}
