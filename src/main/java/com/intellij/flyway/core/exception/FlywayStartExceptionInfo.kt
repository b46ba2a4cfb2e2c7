package com.intellij.flyway.core.exception

import com.intellij.flyway.core.FlywayProjectConfigs
import java.util.regex.Pattern

/**
 * The error a Flyway run printed for one migration script, gathered from the run's output: it
 * starts at "Migration NAME failed" (older Flyway) or "Failed to execute script NAME", and is
 * complete with its "Statement" line (Flyway prints the SQL state, message, location and line
 * before it).
 */
class FlywayStartExceptionInfo(val scriptName: String, val configs: List<FlywayProjectConfigs>) {
  private val text = StringBuilder()

  /** The absolute path of the script, from the "Location" line, once that line has been read. */
  var scriptPath: String? = null
    private set

  val exceptionText: String
    get() = text.toString().trim()

  fun addLogMessage(message: String) {
    text.append(message)
    if (!message.endsWith('\n')) text.append('\n')
    LOCATION_PATTERN.matcher(message).takeIf { it.find() }?.let { scriptPath = it.group(2) ?: it.group(1) }
  }

  fun needMoreLogs(): Boolean = !STATEMENT_PATTERN.matcher(text).find()

  companion object {
    private val START_PATTERN: Pattern = Pattern.compile("Migration (\\S+) failed|Failed to execute script (\\S+)")
    private val LOCATION_PATTERN: Pattern = Pattern.compile("(?m)^Location\\s*:\\s*(\\S+)(?:\\s+\\((.+)\\))?\\s*$")
    private val STATEMENT_PATTERN: Pattern = Pattern.compile("(?m)^Statement\\s*:")

    /** The error that starts in this output text, or null when the text starts none. */
    @JvmStatic
    fun getExceptionInfo(configs: List<FlywayProjectConfigs>, text: String): FlywayStartExceptionInfo? {
      val matcher = START_PATTERN.matcher(text)
      if (!matcher.find()) return null
      return FlywayStartExceptionInfo(matcher.group(1) ?: matcher.group(2), configs).apply { addLogMessage(text.substring(matcher.start())) }
    }
  }
}
