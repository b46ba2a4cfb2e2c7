// Stand-in for the YAML plug-in's lexer, for block-style YAML: keys and their colons, sequence
// markers, plain and quoted scalars (a flow collection is one scalar), block scalars ("|", ">")
// with the more indented lines after them, comments and whitespace.
package org.jetbrains.yaml

import com.intellij.lexer.Lexer
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType

class YAMLLexer : Lexer() {
  private var buffer: CharSequence = ""
  private var end = 0
  private var tokenStart = 0
  private var tokenEnd = 0
  private var tokenType: IElementType? = null

  override fun start(buffer: CharSequence, startOffset: Int, endOffset: Int, initialState: Int) {
    this.buffer = buffer
    end = endOffset
    tokenEnd = startOffset
    advance()
  }

  override fun getTokenType(): IElementType? = tokenType
  override fun getTokenStart(): Int = tokenStart
  override fun getTokenEnd(): Int = tokenEnd

  override fun advance() {
    tokenStart = tokenEnd
    if (tokenStart >= end) {
      tokenType = null
      return
    }
    var i = tokenStart
    val c = buffer[i]
    when {
      c.isWhitespace() -> {
        while (i < end && buffer[i].isWhitespace()) i++
        set(TokenType.WHITE_SPACE, i)
      }
      c == '#' -> set(YAMLTokenTypes.COMMENT, lineEnd(i))
      c == '-' && separated(i + 1) -> set(YAMLTokenTypes.SEQUENCE_MARKER, i + 1)
      c == ':' && separated(i + 1) -> set(YAMLTokenTypes.COLON, i + 1)
      c == '"' || c == '\'' -> {
        i++
        while (i < end && buffer[i] != c && buffer[i] != '\n') i += if (c == '"' && buffer[i] == '\\') 2 else 1
        set(YAMLTokenTypes.SCALAR_STRING, minOf(i + 1, end))
      }
      c == '[' || c == '{' -> set(YAMLTokenTypes.TEXT, trimmedEnd(tokenStart, commentOrLineEnd(i)))
      (c == '|' || c == '>') && buffer.substring(i, trimmedEnd(i, commentOrLineEnd(i))).matches(Regex("[|>][-+0-9]*")) -> {
        val indent = lineIndent(i)
        var next = lineEnd(i)
        var last = trimmedEnd(i, commentOrLineEnd(i))
        while (next < end) {
          val lineStart = next + 1
          val lineEnd = lineEnd(lineStart)
          val text = buffer.substring(lineStart, lineEnd)
          if (text.isNotBlank() && text.length - text.trimStart().length <= indent) break
          if (text.isNotBlank()) last = lineEnd
          next = lineEnd
        }
        set(YAMLTokenTypes.SCALAR_BLOCK, last)
      }
      else -> {
        // A plain scalar runs to the end of the line, to a " #" comment, or to a ": " that makes it a key.
        while (i < end && buffer[i] != '\n' && !(buffer[i] == ':' && separated(i + 1)) && !(buffer[i] == '#' && buffer[i - 1].isWhitespace())) i++
        val key = i < end && buffer[i] == ':'
        set(if (key) YAMLTokenTypes.SCALAR_KEY else YAMLTokenTypes.TEXT, trimmedEnd(tokenStart, i))
      }
    }
  }

  private fun set(type: IElementType, tokenEnd: Int) {
    tokenType = type
    this.tokenEnd = tokenEnd
  }

  private fun separated(i: Int) = i >= end || buffer[i] == ' ' || buffer[i] == '\n' || buffer[i] == '\t' || buffer[i] == '\r'

  private fun lineEnd(i: Int): Int {
    var j = i
    while (j < end && buffer[j] != '\n') j++
    return j
  }

  private fun commentOrLineEnd(i: Int): Int {
    var j = i
    while (j < end && buffer[j] != '\n' && !(buffer[j] == '#' && buffer[j - 1].isWhitespace())) j++
    return j
  }

  private fun trimmedEnd(start: Int, i: Int): Int {
    var j = i
    while (j > start + 1 && buffer[j - 1].isWhitespace()) j--
    return j
  }

  /** The indent of the line of offset i: the spaces it starts with. */
  private fun lineIndent(i: Int): Int {
    val lineStart = buffer.lastIndexOf('\n', i - 1) + 1
    var j = lineStart
    while (j < end && buffer[j] == ' ') j++
    return j - lineStart
  }
}
