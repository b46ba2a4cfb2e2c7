/*
 * Decides whether two database identifiers name the same object, stripping one pair of matching
 * quote marks from each before comparing.
 */
package com.intellij.jpa.jpb.model.model

/**
 * Database identifiers: unquoted ones are case-insensitive, quoted ones ("x", `x`, [x]) keep their case.
 */
object DbIdentifierHelper {
  @JvmStatic
  fun compareIdentifier(first: String?, second: String?): Boolean {
    if (first == null || second == null) return first == second
    val firstName = unquote(first)
    val secondName = unquote(second)
    // If either side had quotes, the stripped names must match exactly ("\"Order\"" matches Order
    // but not order); two unquoted names match ignoring case.
    return if (firstName != first || secondName != second) firstName == secondName else first.equals(second, ignoreCase = true)
  }

  private fun unquote(name: String): String {
    if (name.length < 2) return name
    val first = name.first()
    val last = name.last()
    return if (first == '"' && last == '"' || first == '`' && last == '`' || first == '[' && last == ']') name.substring(1, name.length - 1) else name
  }
}
