// Stand-in for the YAML plug-in's parser, for block-style YAML: the indentation of a key or a
// sequence marker tells which mapping or sequence it belongs to.
package org.jetbrains.yaml

import com.intellij.lang.ASTNode
import com.intellij.lang.PsiBuilder
import com.intellij.lang.PsiParser
import com.intellij.psi.tree.IElementType
import org.jetbrains.yaml.YAMLTokenTypes.COLON
import org.jetbrains.yaml.YAMLTokenTypes.SCALAR_BLOCK
import org.jetbrains.yaml.YAMLTokenTypes.SCALAR_KEY
import org.jetbrains.yaml.YAMLTokenTypes.SCALAR_STRING
import org.jetbrains.yaml.YAMLTokenTypes.SEQUENCE_MARKER
import org.jetbrains.yaml.YAMLTokenTypes.TEXT

/**
 * Parses block-style mappings, sequences and single-token scalars only, with no document node
 * between the file and its content; the YAML plug-in's parser also builds document elements and
 * parses flow mappings and sequences.
 */
class YAMLParser : PsiParser {
  private lateinit var builder: PsiBuilder

  override fun parse(root: IElementType, builder: PsiBuilder): ASTNode {
    this.builder = builder
    val file = builder.mark()
    while (!builder.eof()) {
      val before = builder.currentOffset
      parseValue(-1)
      if (builder.currentOffset == before) {
        val bad = builder.mark()
        builder.advanceLexer()
        bad.error("Unexpected ${builder.latestDoneMarker?.tokenType ?: "token"}")
      }
    }
    file.done(root)
    return builder.treeBuilt
  }

  private fun column(offset: Int = builder.currentOffset): Int = offset - (builder.originalText.lastIndexOf('\n', offset - 1) + 1)

  private fun firstOnLine(): Boolean {
    val offset = builder.currentOffset
    return builder.originalText.subSequence(builder.originalText.lastIndexOf('\n', offset - 1) + 1, offset).isBlank()
  }

  private fun isKey(): Boolean = builder.tokenType == SCALAR_KEY || builder.tokenType == SCALAR_STRING && builder.rawLookupSkippingSpaces() == COLON

  private fun PsiBuilder.rawLookupSkippingSpaces(): IElementType? {
    var steps = 1
    while (rawLookup(steps) == com.intellij.psi.TokenType.WHITE_SPACE) steps++
    return rawLookup(steps)
  }

  /** A value whose first token is deeper than parentIndent (a sequence may stand at its key's indent). */
  private fun parseValue(parentIndent: Int) {
    when {
      builder.eof() -> return
      isKey() -> parseMapping()
      builder.tokenType == SEQUENCE_MARKER -> parseSequence()
      builder.tokenType in setOf(TEXT, SCALAR_STRING, SCALAR_BLOCK) -> {
        val scalar = builder.mark()
        builder.advanceLexer()
        scalar.done(YAMLElementTypes.SCALAR)
      }
    }
  }

  private fun parseMapping() {
    val indent = column()
    val mapping = builder.mark()
    while (!builder.eof() && isKey() && column() == indent) {
      val pair = builder.mark()
      builder.advanceLexer()
      if (builder.tokenType == COLON) builder.advanceLexer() else builder.error("':' expected")
      if (!builder.eof() && (!firstOnLine() || column() > indent || column() == indent && builder.tokenType == SEQUENCE_MARKER)) {
        parseValue(indent)
      }
      pair.done(YAMLElementTypes.KEY_VALUE_PAIR)
    }
    mapping.done(YAMLElementTypes.MAPPING)
  }

  private fun parseSequence() {
    val indent = column()
    val sequence = builder.mark()
    while (!builder.eof() && builder.tokenType == SEQUENCE_MARKER && column() == indent) {
      val item = builder.mark()
      builder.advanceLexer()
      if (!builder.eof() && (!firstOnLine() || column() > indent)) parseValue(indent)
      item.done(YAMLElementTypes.SEQUENCE_ITEM)
    }
    sequence.done(YAMLElementTypes.SEQUENCE)
  }
}
