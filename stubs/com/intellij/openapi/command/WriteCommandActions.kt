// Stand-in for the IDE host's suspending write command: this host has no write lock or undo stack,
// so the named change runs at once, on the calling thread, as WriteCommandAction does.
@file:JvmName("WriteCommandActionsKt")
package com.intellij.openapi.command

import com.intellij.openapi.project.Project

suspend fun <T> writeCommandAction(project: Project, commandName: String, action: () -> T): T =
  WriteCommandAction.writeCommandAction(project).withName(commandName).compute<T, RuntimeException> { action() }
