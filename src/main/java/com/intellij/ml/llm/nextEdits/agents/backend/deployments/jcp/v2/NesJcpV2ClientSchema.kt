package com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2

import com.intellij.ml.llm.nextEdits.agents.backend.schema.NesAlternativeRegion

/**
 * Last line of the region; a trailing newline adds no line, so "a\nb\n" starting at 5 ends at 6.
 */
private val NesAlternativeRegion.endLineNumber: Int
  get() {
    val contentLinesCount = content.count { it == '\n' } + if (content.endsWith('\n')) 0 else 1
    return lineNumberStart + (contentLinesCount.coerceAtLeast(1) - 1)
  }

/**
 * A suggested edit: the lines startLine..endLine (0-based, inclusive) become content.
 */
data class NesJcpV2Suggestion(val startLine: Int, val endLine: Int, val content: String)

/**
 * The JCP v2 prompt schema: builds the request from the document around the caret and the recent
 * edits within the limits of [NesJcpV2ClientSettings], and turns the response into a suggestion.
 * Tokens are counted as words and single symbols.
 */
class NesJcpV2ClientSchema {
  /**
   * The main region grows from the caret line, one line up and one down in turn, while it stays
   * within the main-region token limit. Null when the caret line is longer than the model takes.
   */
  fun createRequest(
    filePath: String,
    text: String,
    caretLine: Int,
    history: List<NesJcpV2HistoryItem>,
    contextFragments: List<NesJcpV2Fragment> = emptyList(),
  ): NesJcpV2Request? {
    val lines = text.split('\n')
    require(caretLine in lines.indices) { "Caret line $caretLine is outside the ${lines.size} lines of $filePath" }
    if (lines[caretLine].length > NesJcpV2ClientSettings.maxCurrentLineLengthInCharacters) return null

    val limit = NesJcpV2ClientSettings.mainRegionMaxTokenCount
    var start = caretLine
    var end = caretLine
    var tokens = countTokens(lines[caretLine])
    do {
      var grown = false
      if (start > 0 && tokens + countTokens(lines[start - 1]) <= limit) {
        start--
        tokens += countTokens(lines[start])
        grown = true
      }
      if (end < lines.lastIndex && tokens + countTokens(lines[end + 1]) <= limit) {
        end++
        tokens += countTokens(lines[end])
        grown = true
      }
    } while (grown)
    val mainRegion = NesJcpV2Fragment(filePath, lines.subList(start, end + 1).joinToString("\n"), start)

    val historyLimit = NesJcpV2ClientSettings.historyItemMaxTokenCount
    var items = history.takeLast(NesJcpV2ClientSettings.maxHistoryItemsCount)
      .map { it.copy(before = truncate(it.before, historyLimit), after = truncate(it.after, historyLimit)) }
    var fragments =
      if (NesJcpV2ClientSettings.additionalFragmentsEnabled)
        contextFragments.take(NesJcpV2ClientSettings.maxContextItemsCount)
          .map { it.copy(content = truncate(it.content, NesJcpV2ClientSettings.contextItemMaxTokenCount)) }
      else emptyList()

    // Over the payload limit, context fragments go first (last ones first), then the oldest edits.
    fun payload() = tokens + items.sumOf { countTokens(it.before) + countTokens(it.after) } + fragments.sumOf { countTokens(it.content) }
    val payloadLimit = NesJcpV2ClientSettings.maxPayloadTokenCount
    while (payload() > payloadLimit && fragments.isNotEmpty()) fragments = fragments.dropLast(1)
    while (payload() > payloadLimit && items.isNotEmpty()) items = items.drop(1)

    return NesJcpV2Request(mainRegion, caretLine, items, fragments)
  }

  /**
   * The first alternative of the response, or null when there is none.
   */
  fun toSuggestion(response: NesJcpV2Response): NesJcpV2Suggestion? =
    response.alternatives.firstOrNull()?.let { NesJcpV2Suggestion(it.lineNumberStart, it.endLineNumber, it.content) }

  private fun countTokens(text: String): Int = TOKEN.findAll(text).count()

  /**
   * The text up to the end of its maxTokens-th token.
   */
  private fun truncate(text: String, maxTokens: Int): String {
    val last = TOKEN.findAll(text).take(maxTokens).lastOrNull() ?: return ""
    return if (countTokens(text) <= maxTokens) text else text.substring(0, last.range.last + 1)
  }

  private companion object {
    val TOKEN = Regex("""\w+|[^\w\s]""")
  }
}
