package com.intellij.spring.boot.application.properties

import com.intellij.lang.properties.parsing.PropertiesLexer
import com.intellij.lang.properties.parsing.PropertiesTokenTypes
import com.intellij.microservices.jvm.config.MetaConfigKeyManager
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.spring.boot.index.ConfigImport
import com.intellij.util.indexing.ID

val PROPERTY_IMPORTS_INDEX_KEY: ID<ConfigImport, Void?> = ID.create("spring.boot.properties.imports")

private const val CONFIG_IMPORT_KEY = "spring.config.import"

/** A comment line `#---` or `!---` separates the documents of a properties file. */
private val DOCUMENT_SEPARATOR = Regex("[#!]---")

/**
 * Whether the element is a comment that separates documents (`#---`), or lies in one.
 */
fun isRelatedToDocumentSeparator(element: PsiElement): Boolean {
  val comment = element as? PsiComment ?: element.parent as? PsiComment ?: return false
  return DOCUMENT_SEPARATOR.matches(comment.text.trimEnd())
}

/**
 * Reads the locations that `spring.config.import` names in a properties file, the key matched as
 * the binder matches names. A value lists locations separated by commas; an indexed key
 * (`spring.config.import[0]`) names one location.
 */
class SpringBootPropertiesScanner(private val binder: MetaConfigKeyManager.ConfigKeyNameBinder) {

  /** Each location with the index of the document it is written in. */
  fun collectImports(file: PsiFile): List<Pair<String, Int>> {
    val result = mutableListOf<Pair<String, Int>>()
    val lexer = PropertiesLexer()
    lexer.start(file.text)
    var documentIndex = 0
    var importKey = false
    while (lexer.tokenType != null) {
      val text = lexer.tokenSequence.toString()
      when (lexer.tokenType) {
        PropertiesTokenTypes.END_OF_LINE_COMMENT -> if (DOCUMENT_SEPARATOR.matches(text.trimEnd())) documentIndex++
        PropertiesTokenTypes.KEY_CHARACTERS -> importKey = bindsToImport(unescapeKey(text))
        PropertiesTokenTypes.VALUE_CHARACTERS -> if (importKey) {
          joinContinuationLines(text).split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { result.add(it to documentIndex) }
          importKey = false
        }
      }
      lexer.advance()
    }
    return result
  }

  private fun bindsToImport(key: String): Boolean {
    return binder.bindsToKeyProperty(CONFIG_IMPORT_KEY, key.substringBefore('['))
  }

  private fun unescapeKey(key: String): String = key.replace(Regex("\\\\(.)"), "$1")

  /** A backslash at a line end joins the next line, less its leading white space. */
  private fun joinContinuationLines(value: String): String = value.replace(Regex("\\\\\\r?\\n[ \\t\\f]*"), "")
}
