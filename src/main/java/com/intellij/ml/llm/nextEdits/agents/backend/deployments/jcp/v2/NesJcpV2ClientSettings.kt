/*
 * Exposes the JCP v2 client's limits, feature switch, server address and token as getters that
 * read their source on each access, so changes apply to the next request. Most come from registry
 * keys; the rest come from model settings, a feature toggle and runtime settings.
 */
package com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2

import com.intellij.ml.llm.grazie.grazieIsStaging
import com.intellij.ml.llm.nextEdits.agents.backend.AgentsNextEditFeatureToggles
import com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.NesJcpModelSettings
import com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.NesJcpRuntimeSettings
import com.intellij.openapi.util.registry.Registry

object NesJcpV2ClientSettings {
  val additionalFragmentsEnabled: Boolean
    get() = AgentsNextEditFeatureToggles.Context.additionalFragmentsEnabled

  /**
   * The schema drops context fragments from the end, then the oldest edits, until main region plus
   * edits plus fragments fit within this.
   */
  val maxPayloadTokenCount: Int
    get() = Registry.intValue("llm.nextEdits.jcp.v2.client.payload.token.limit")

  /**
   * Keys are used as spelled: this one and the following ones use the llm.nextEdit prefix, while
   * the payload and server keys use llm.nextEdits.
   */
  val mainRegionMaxTokenCount: Int
    get() = Registry.intValue("llm.nextEdit.jcp.v2.client.main.fragment.tokens.limit")

  val historyItemMaxTokenCount: Int
    get() = Registry.intValue("llm.nextEdit.jcp.v2.client.history.item.tokens.limit")

  val contextItemMaxTokenCount: Int
    get() = Registry.intValue("llm.nextEdit.jcp.v2.client.context.item.tokens.limit")

  val maxHistoryItemsCount: Int
    get() = Registry.intValue("llm.nextEdit.jcp.v2.client.max.history.items.count")

  val maxContextItemsCount: Int
    get() = Registry.intValue("llm.nextEdit.jcp.v2.client.max.context.items.count")

  val loggedEditableRegionMaxTokenCount: Int
    get() = NesJcpModelSettings.getInstance().maxEditableRegionTokenLimit

  /**
   * A caret line longer than this makes the schema return no request at all.
   */
  val maxCurrentLineLengthInCharacters: Int
    get() = NesJcpModelSettings.getInstance().maxCurrentLineLengthInCharacters

  /**
   * The registry setting, when set, names the server; otherwise the staging flag picks the host,
   * and both hosts use the same path.
   */
  val serverUrl: String
    get() = Registry.stringValue("llm.nextEdits.jcp.v2.client.server.url").ifBlank { null }
    ?: if (grazieIsStaging) "https://api.stgn.jetbrains.ai/nes/user/v5/generate/v2"
    else "https://api.jetbrains.ai/nes/user/v5/generate/v2"

  val jwtToken: String?
    get() = NesJcpRuntimeSettings.jwtToken

}
