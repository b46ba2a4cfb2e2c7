// Stand-in for the microservices plug-in's library version: numbers separated by dots, with an
// optional qualifier after '-' or '.' (3.2.0, 3.2.0-RC1, 2.7.18.RELEASE).
package com.intellij.microservices.jvm.dependencies

class Version private constructor(val numbers: List<Int>, val qualifier: String?) {
  class InvalidVersionException(message: String) : IllegalArgumentException(message)

  override fun toString(): String = numbers.joinToString(".") + (qualifier?.let { "-$it" } ?: "")

  companion object {
    private val FORMAT = Regex("""(\d+(?:\.\d+)*)(?:[-.]([A-Za-z][\w.-]*))?""")

    @JvmStatic
    fun parse(text: String): Version {
      val match = FORMAT.matchEntire(text.trim()) ?: throw InvalidVersionException("Not a version: $text")
      return Version(match.groupValues[1].split('.').map { it.toInt() }, match.groupValues[2].ifEmpty { null })
    }
  }
}
