/*
 * Tests the v2 next-edit client against a loopback server. The schema builds a request from a file
 * name, its text, a 0-based caret line and the edit history, within token limits read from the
 * registry. The transport sends the request and records the call on a reporter. The schema then
 * turns the response into a suggestion. The server URL and the limits are set once for the class,
 * and a test that lowers a limit restores it in finally. The token is global, so it is cleared
 * after each test.
 */
package com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2

import com.intellij.host.NextEditLoopbackServer
import com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.NesJcpRuntimeSettings
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditProviderReporter
import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class NesJcpV2ClientTransportTest {
  companion object {
    /**
     * One server serves every test and is closed once all have run.
     */
    private val server = NextEditLoopbackServer()

    @JvmStatic
    @BeforeAll
    fun setUp() {
      Registry.addKey("llm.nextEdits.jcp.v2.client.server.url", server.url)
      Registry.addKey("llm.nextEdits.jcp.v2.client.payload.token.limit", "4096")
      Registry.addKey("llm.nextEdit.jcp.v2.client.main.fragment.tokens.limit", "512")
      Registry.addKey("llm.nextEdit.jcp.v2.client.history.item.tokens.limit", "256")
      Registry.addKey("llm.nextEdit.jcp.v2.client.context.item.tokens.limit", "512")
      Registry.addKey("llm.nextEdit.jcp.v2.client.max.history.items.count", "6")
      Registry.addKey("llm.nextEdit.jcp.v2.client.max.context.items.count", "4")
    }

    @JvmStatic
    @AfterAll
    fun tearDown() {
      server.close()
    }
  }

  private val schema = NesJcpV2ClientSchema()
  private val text = "val total = readCount()\nprintln(count)\nreturn count + 1\n"
  /**
   * Records an edit in a.kt from "val count" to "val total"; the text still uses count below it.
   */
  private val renamed = NesJcpV2HistoryItem("a.kt", "val count = readCount()", "val total = readCount()")

  @AfterEach
  fun forgetToken() {
    NesJcpRuntimeSettings.jwtToken = null
  }

  @Test
  fun `the edit the server computed from the request comes back`() {
    NesJcpRuntimeSettings.jwtToken = "test"
    val reporter = NextEditProviderReporter()
    val request = schema.createRequest("a.kt", text, 0, listOf(renamed))!!
    val response = runBlocking { NesJcpV2ClientTransport().send(request, reporter) }!!
    // The server's answer becomes a suggestion that rewrites the two lines still using count so
    // they use total.
    assertEquals(NesJcpV2Suggestion(1, 2, "println(total)\nreturn total + 1"), schema.toSuggestion(response))
    // One model call is started and finished, it ends with the stop reason "stop", and it goes to
    // the v2 generate path.
    assertEquals(1, reporter.modelCalls)
    assertEquals(1, reporter.finishedModelCalls)
    assertEquals("stop", reporter.modelStopReason)
    assertEquals("/nes/generate/v2", reporter.networkDetails!!.path)
  }

  @Test
  fun `a server answering 500 gives no response and its error is logged`() {
    NesJcpRuntimeSettings.jwtToken = "test"
    val reporter = NextEditProviderReporter()
    val request = schema.createRequest("a.kt", text, 0, emptyList())!!
    val err = ByteArrayOutputStream()
    val oldErr = System.err
    // Debug logging is enabled and stderr captured so the logged error can be read. Both are
    // undone in finally, so a throwing send cannot leave System.err redirected.
    System.setProperty("idea.log.debug", "true")
    System.setErr(PrintStream(err, true))
    val response = try {
      runBlocking { NesJcpV2ClientTransport().send(request, reporter) }
    }
    finally {
      System.setErr(oldErr)
      System.clearProperty("idea.log.debug")
    }
    // The server rejects an empty history with status 500. Send gives null, the status and the
    // server's message are logged, the call still counts as finished, and no stop reason is set.
    assertNull(response)
    assertTrue("status=500 Internal Server Error" in err.toString()) { err.toString() }
    assertTrue("the request holds no edit history" in err.toString()) { err.toString() }
    assertEquals(1, reporter.finishedModelCalls)
    assertNull(reporter.modelStopReason)
  }

  @Test
  fun `without a token or an activation nothing is sent`() {
    val reporter = NextEditProviderReporter()
    val request = schema.createRequest("a.kt", text, 0, listOf(renamed))!!
    // No token is set, because forgetToken cleared it, so send gives null and no model call is
    // counted.
    assertNull(runBlocking { NesJcpV2ClientTransport().send(request, reporter) })
    assertEquals(0, reporter.modelCalls)
    assertEquals(0, reporter.finishedModelCalls)
  }

  @Test
  fun `the main region grows around the caret only within its token limit`() {
    Registry.addKey("llm.nextEdit.jcp.v2.client.main.fragment.tokens.limit", "7")
    try {
      val request = schema.createRequest("a.kt", "a b c\nd e\nf g h\ni j k l", 2, emptyList())!!
      // f g h (3) + d e (2) is 5; a b c (3) or i j k l (4) more would pass 7.
      assertEquals(NesJcpV2Fragment("a.kt", "d e\nf g h", 1), request.mainRegion)
    }
    finally {
      Registry.addKey("llm.nextEdit.jcp.v2.client.main.fragment.tokens.limit", "512")
    }
  }

  @Test
  fun `no request is built for a caret line longer than the model takes`() {
    // A caret line of 1001 characters gets no request at all.
    assertNull(schema.createRequest("a.kt", "x".repeat(1001), 0, listOf(renamed)))
  }

  @Test
  fun `over the payload limit the oldest edits are dropped first`() {
    Registry.addKey("llm.nextEdits.jcp.v2.client.payload.token.limit", "20")
    try {
      val edits = (1..3).map { NesJcpV2HistoryItem("a.kt", "val a$it = 1", "val b$it = 1") }
      // The main region holds 6 tokens and each edit 8: only the newest edit fits in 20.
      val request = schema.createRequest("a.kt", "val total = readCount()", 0, edits)!!
      // Edits are passed oldest first, so edits[2] is the newest and the only one kept.
      assertEquals(listOf(edits[2]), request.history)
    }
    finally {
      Registry.addKey("llm.nextEdits.jcp.v2.client.payload.token.limit", "4096")
    }
  }
}
