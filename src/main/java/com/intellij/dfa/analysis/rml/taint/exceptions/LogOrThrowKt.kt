/*
 * Logs or throws an analysis error, depending on LogOrThrow.shouldThrow.
 */
@file:JvmName("LogOrThrowKt")

package com.intellij.dfa.analysis.rml.taint.exceptions

import com.intellij.openapi.diagnostic.Logger

fun Logger.logOrThrow(msg: String, e: Throwable? = null, file: String? = null) {
    // When both file and cause are given, the cause is wrapped so the file name appears in the
    // message.
    val exception = if (file != null && e != null) {
        JvmDfaException("Exception in file: $file ${e.message}", e)
    } else {
        e ?: JvmDfaException("Exception in file: $file $msg")
    }

    if (LogOrThrow.shouldThrow()) throw exception
    debug(msg, exception)
}
