/*
 * A single scan keeps a cursor and the current statement's start; at a quote, a comment opener or
 * a dollar tag the cursor jumps past the closing mark, and each semicolon it reaches ends a
 * statement, pieces that trim to empty being dropped.
 */
package com.intellij.database.dialects.base.introspector

import com.intellij.database.Dbms
import com.intellij.openapi.project.Project

/**
 * Splits SQL sources into statements at semicolons outside quotes, comments and dollar-quoted
 * bodies.
 */
class IntrospectorSqlHelper(@Suppress("unused") private val project: Project?, val dbms: Dbms) {
  data class SqlStatement(val text: String)

  inline fun <reified T : Any> statements(src: String): List<T> = parse(src).filterIsInstance<T>()

  fun parse(src: String): List<SqlStatement> {
    val result = ArrayList<SqlStatement>()
    var start = 0
    var i = 0
    while (i < src.length) {
      val c = src[i]
      i = when {
        // An unclosed quote or comment swallows the rest of the source: a; 'x;y gives the
        // statements a and 'x;y.
        c == '\'' || c == '"' -> src.indexOf(c, i + 1).let { if (it < 0) src.length else it + 1 }
        c == '-' && src.startsWith("--", i) -> src.indexOf('\n', i).let { if (it < 0) src.length else it + 1 }
        c == '/' && src.startsWith("/*", i) -> src.indexOf("*/", i + 2).let { if (it < 0) src.length else it + 2 }
        c == '$' -> {
          val tagEnd = src.indexOf('$', i + 1)
          val tag = if (tagEnd < 0) null else src.substring(i, tagEnd + 1)
          // In where a = $1 and b = $2 the text between the two $ holds spaces, so it is no tag
          // and the first $ is stepped over alone.
          if (tag != null && tag.drop(1).dropLast(1).all { it.isLetterOrDigit() || it == '_' })
            src.indexOf(tag, tagEnd + 1).let { if (it < 0) src.length else it + tag.length }
          else i + 1
        }
        c == ';' -> {
          src.substring(start, i).trim().takeIf { it.isNotEmpty() }?.let { result.add(SqlStatement(it)) }
          start = i + 1
          i + 1
        }
        else -> i + 1
      }
    }
    src.substring(start.coerceAtMost(src.length)).trim().takeIf { it.isNotEmpty() }?.let { result.add(SqlStatement(it)) }
    return result
  }
}
