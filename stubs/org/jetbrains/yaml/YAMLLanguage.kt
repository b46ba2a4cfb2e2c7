// Stand-in for the YAML plug-in's language, file type and token and element types.
package org.jetbrains.yaml

import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IFileElementType

object YAMLLanguage : Language("yaml")

object YAMLFileType : LanguageFileType(YAMLLanguage) {
  override fun getName(): String = "YAML"
  override fun getDefaultExtension(): String = "yml"
}

/**
 * There are only seven token types here, while the YAML plug-in also has others such as EOL and
 * INDENT, which this stub's lexer folds into plain whitespace.
 */
object YAMLTokenTypes {
  @JvmField val SCALAR_KEY: IElementType = IElementType("SCALAR_KEY", YAMLLanguage)
  @JvmField val COLON: IElementType = IElementType("COLON", YAMLLanguage)
  @JvmField val SEQUENCE_MARKER: IElementType = IElementType("SEQUENCE_MARKER", YAMLLanguage)
  @JvmField val TEXT: IElementType = IElementType("TEXT", YAMLLanguage)
  @JvmField val SCALAR_STRING: IElementType = IElementType("SCALAR_STRING", YAMLLanguage)
  @JvmField val SCALAR_BLOCK: IElementType = IElementType("SCALAR_BLOCK", YAMLLanguage)
  @JvmField val COMMENT: IElementType = IElementType("COMMENT", YAMLLanguage)
}

object YAMLElementTypes {
  @JvmField val FILE: IFileElementType = IFileElementType("YAML_FILE", YAMLLanguage)
  @JvmField val MAPPING: IElementType = IElementType("MAPPING", YAMLLanguage)
  @JvmField val KEY_VALUE_PAIR: IElementType = IElementType("KEY_VALUE_PAIR", YAMLLanguage)
  @JvmField val SEQUENCE: IElementType = IElementType("SEQUENCE", YAMLLanguage)
  @JvmField val SEQUENCE_ITEM: IElementType = IElementType("SEQUENCE_ITEM", YAMLLanguage)
  @JvmField val SCALAR: IElementType = IElementType("SCALAR", YAMLLanguage)
}
