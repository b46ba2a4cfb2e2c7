package com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A fragment of a file: its text and the 0-based line it starts on.
 */
@Serializable
data class NesJcpV2Fragment(
  @SerialName("file_path") val filePath: String,
  val content: String,
  @SerialName("line_number_start") val lineNumberStart: Int,
)

/**
 * One recent edit of the user: the text of the changed lines before and after it.
 */
@Serializable
data class NesJcpV2HistoryItem(
  @SerialName("file_path") val filePath: String,
  val before: String,
  val after: String,
)

/**
 * The JCP v2 next-edit request: the editable region around the caret, the recent edits (oldest
 * first) and, when enabled, additional context fragments.
 */
@Serializable
data class NesJcpV2Request(
  @SerialName("main_region") val mainRegion: NesJcpV2Fragment,
  @SerialName("caret_line") val caretLine: Int,
  val history: List<NesJcpV2HistoryItem> = emptyList(),
  val context: List<NesJcpV2Fragment> = emptyList(),
) {
  fun asJson(): String = json.encodeToString(serializer(), this)

  private companion object {
    val json = Json { encodeDefaults = true }
  }
}
