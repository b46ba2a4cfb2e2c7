package com.intellij.ml.llm.nextEdits.backend.diagnostics

import kotlin.time.Duration

/**
 * Collects the timings and outcome of one next-edit provider call: auth wait, transport round trip,
 * time to first byte, the model's stop reason and the network details of the finished call.
 */
open class NextEditProviderReporter {
  var authWaitTime: Duration = Duration.ZERO
    private set
  var transportRoundTripTime: Duration = Duration.ZERO
    private set
  var transportTtfbTime: Duration? = null
    private set
  var modelStopReason: String? = null
    private set
  var modelCalls: Int = 0
    private set
  var finishedModelCalls: Int = 0
    private set
  var networkDetails: NextEditNetworkDetails? = null
    private set

  open fun addAuthWaitTime(time: Duration) {
    authWaitTime += time
  }

  open fun onModelCalled() {
    modelCalls++
  }

  open fun addTransportRoundTripTime(time: Duration) {
    transportRoundTripTime += time
  }

  open fun setTransportTtfbTime(time: Duration) {
    transportTtfbTime = time
  }

  open fun setModelStopReason(stopReason: String) {
    modelStopReason = stopReason
  }

  open fun onModelCallFinished(roundTripMs: Long, ttfbMs: Long?, networkDetails: NextEditNetworkDetails?) {
    finishedModelCalls++
    this.networkDetails = networkDetails
  }
}
