// Stand-in for the IDE host's write command of coroutines: the change runs on the UI thread as a write
// command of the name (WriteCommandAction: no undo stack in this host) and its result is given.
@file:JvmName("CoroutinesWriteCommand")
package com.intellij.openapi.command

import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.project.Project

suspend fun <T> writeCommandAction(project: Project, commandName: String, action: () -> T): T =
  edtWriteAction { WriteCommandAction.writeCommandAction(project).withName(commandName).compute<T, RuntimeException> { action() } }
