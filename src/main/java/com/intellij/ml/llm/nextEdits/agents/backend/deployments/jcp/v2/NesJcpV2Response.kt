package com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2

import com.intellij.ml.llm.nextEdits.agents.backend.schema.NesAlternativeRegion
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JCP v2 next-edit response: the regions the model proposes, best first. stop_reason and
 * event_type may be missing.
 */
@Serializable
data class NesJcpV2Response(
  @SerialName("event_type") val eventType: String? = null,
  @SerialName("stop_reason") val stopReason: String? = null,
  val alternatives: List<NesAlternativeRegion> = emptyList(),
)
