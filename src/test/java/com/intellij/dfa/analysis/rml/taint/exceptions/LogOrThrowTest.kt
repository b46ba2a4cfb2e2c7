/*
 * Checks logOrThrow: by default it throws, and it wraps the error with its file name when a file
 * is given. A registry flag turns throwing off, and the test restores it so later tests still see
 * errors thrown.
 */
package com.intellij.dfa.analysis.rml.taint.exceptions

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class LogOrThrowTest {
    private val log = Logger.getInstance(LogOrThrowTest::class.java.name)
    private val key = "dfa.analysis.rml.log.throw.exception.on.error"

    @Test
    fun `an error is thrown, wrapped with its file when it has one, unless the registry turns throwing off`() {
        val cause = IllegalStateException("boom")
        // With a file, the error is wrapped in JvmDfaException, whose message joins the file and
        // the cause's message. The cause is kept.
        val wrapped = assertThrows<JvmDfaException> { log.logOrThrow("failed", cause, "A.java") }
        assertEquals("Exception in file: A.java boom", wrapped.message)
        assertSame(cause, wrapped.cause)
        // Without a file, the original exception is thrown as it is.
        assertSame(cause, assertThrows<IllegalStateException> { log.logOrThrow("failed", cause) })
        // With no cause, the given message "failed" takes the cause's place in the text.
        assertEquals("Exception in file: A.java failed", assertThrows<JvmDfaException> { log.logOrThrow("failed", file = "A.java") }.message)
        Registry.addKey(key, "false")
        // With throwing off, the same call must return normally. The finally block turns throwing
        // back on even if it does not.
        try {
            log.logOrThrow("failed", cause, "A.java")
        } finally {
            Registry.addKey(key, "true")
        }
    }
}
