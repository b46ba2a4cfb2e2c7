// Stand-in for the IDE host's read action: this host has no write lock to wait for, so the action
// runs at once on the calling thread.
@file:JvmName("ReadActionsKt")
package com.intellij.openapi.application

fun <T> runReadActionBlocking(action: () -> T): T = action()

suspend fun <T> readAction(action: () -> T): T = action()

/** A read action once indexes are ready; this host is never in dumb mode. */
suspend fun <T> smartReadAction(project: com.intellij.openapi.project.Project, action: () -> T): T = action()
