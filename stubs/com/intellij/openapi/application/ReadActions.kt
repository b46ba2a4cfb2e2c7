// Stand-in for the IDE host's read action: this host has no write lock to wait for, so the action
// runs at once on the calling thread.
@file:JvmName("ReadActionsKt")
package com.intellij.openapi.application

fun <T> runReadActionBlocking(action: () -> T): T = action()

/** The stand-in host has no write lock, so a read action runs the action at once. */
suspend fun <T> readAction(action: () -> T): T = action()
