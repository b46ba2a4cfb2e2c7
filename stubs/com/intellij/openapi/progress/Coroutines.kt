// Stand-in for the host's coroutine bridge of progress (runBlockingCancellable): runs the action
// blocking on the caller's thread.
package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

fun <T> runBlockingCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking { action() }
