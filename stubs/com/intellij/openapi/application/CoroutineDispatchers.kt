// Stand-in for the IDE host's UI-thread dispatcher: this host has no windows, so "EDT" is one
// thread of its own on which UI work runs in order.
@file:JvmName("CoroutineDispatchers")
package com.intellij.openapi.application

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

private val edt: CoroutineDispatcher by lazy {
  Executors.newSingleThreadExecutor { Thread(it, "EDT").apply { isDaemon = true } }.asCoroutineDispatcher()
}

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher
  get() = edt
