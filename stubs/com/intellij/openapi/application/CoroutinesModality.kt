// Stand-in for the IDE host's coroutine helpers of the UI thread: the modality a coroutine runs in (this
// host has one, so it is no element of the context) and a write action on the UI thread.
@file:JvmName("CoroutinesModality")
package com.intellij.openapi.application

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@Suppress("UnusedReceiverParameter")
fun ModalityState.asContextElement(): CoroutineContext = EmptyCoroutineContext

/** Runs the action on the UI thread under the write lock (this host has none) and gives its result. */
suspend fun <T> edtWriteAction(action: () -> T): T = withContext(Dispatchers.EDT) {
  var result: Result<T>? = null
  ApplicationManager.getApplication().runWriteAction { result = runCatching(action) }
  result!!.getOrThrow()
}
