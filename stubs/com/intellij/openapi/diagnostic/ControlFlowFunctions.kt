// Stand-in for the IDE host's rethrow of control-flow exceptions, in its plain-function form.
@file:JvmName("ControlFlowFunctions")
package com.intellij.openapi.diagnostic

fun rethrowControlFlowException(e: Throwable) = e.rethrowControlFlowException()
