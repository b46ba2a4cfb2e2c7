// Stand-in for the IDE host's rethrow of control-flow exceptions (cancellation and the like).
@file:JvmName("ControlFlowKt")
package com.intellij.openapi.diagnostic

import kotlin.coroutines.cancellation.CancellationException

fun Throwable.rethrowControlFlowException() {
  if (this is ControlFlowException || this is CancellationException) throw this
}
