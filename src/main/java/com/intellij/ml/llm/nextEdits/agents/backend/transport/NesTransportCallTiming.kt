/*
 * Records one transport call's timings and stop reason on a reporter. Also builds network details
 * from a request URI, with response headers filtered.
 */
package com.intellij.ml.llm.nextEdits.agents.backend.transport

import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditNetworkDetails
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditProviderReporter
import java.net.URI
import kotlin.time.Duration

/**
 * Optional fields stay null when unmeasured, and reporting then skips the matching reporter call.
 */
internal data class NesTransportCallTiming(
  val roundTrip: Duration,
  val ttfb: Duration? = null,
  val authWait: Duration? = null,
  val stopReason: String? = null,
  val networkDetails: NextEditNetworkDetails? = null,
)

internal fun NextEditProviderReporter.reportTransportCall(timing: NesTransportCallTiming) {
  timing.authWait?.let { addAuthWaitTime(it) }
  addTransportRoundTripTime(timing.roundTrip)
  timing.ttfb?.let { setTransportTtfbTime(it) }
  /**
   * Blank stop reasons are dropped, so only a non-blank reason is set.
   */
  timing.stopReason?.takeIf { it.isNotBlank() }?.let { setModelStopReason(it) }
  /**
   * Durations are truncated to whole milliseconds, so 1.9 ms reports as 1.
   */
  onModelCallFinished(
    roundTripMs = timing.roundTrip.inWholeMilliseconds,
    ttfbMs = timing.ttfb?.inWholeMilliseconds,
    networkDetails = timing.networkDetails,
  )
}

internal fun URI.toNextEditNetworkDetails(
  responseHeaders: Map<String, List<String>> = emptyMap(),
): NextEditNetworkDetails {
  // A URI with no host reports "<unknown>", and one with an empty or null raw path reports "/".
  return NextEditNetworkDetails(
    host = host ?: "<unknown>",
    path = rawPath?.takeIf { it.isNotEmpty() } ?: "/",
    responseHeaders = NesOpenAiDiagnostics.safeResponseHeaders(responseHeaders),
  )
}
