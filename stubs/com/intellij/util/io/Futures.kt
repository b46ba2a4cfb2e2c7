// Stand-in for the IDE host's suspending wait on a CompletableFuture (kotlinx-coroutines' own).
@file:JvmName("FuturesKt")
package com.intellij.util.io

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await as awaitFuture

suspend fun <T> CompletableFuture<T>.await(): T = awaitFuture()
