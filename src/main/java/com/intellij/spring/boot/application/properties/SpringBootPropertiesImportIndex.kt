/*
 * Builds a file-based index that maps properties files to the config imports they declare, with no
 * value stored per key. A cheap lexer pre-check runs before any PSI is built. Files in archive
 * file systems, and files with no key starting with "spring.", add no entries. Only then is
 * SpringBootPropertiesScanner run over the PSI. Each pair that collectImports returns becomes one
 * ConfigImport key, and duplicate pairs collapse because the keys go into a map.
 */
package com.intellij.spring.boot.application.properties

import com.intellij.lang.properties.PropertiesFileType
import com.intellij.lang.properties.parsing.PropertiesLexer
import com.intellij.lang.properties.parsing.PropertiesTokenTypes
import com.intellij.lexer.Lexer
import com.intellij.openapi.fileEditor.impl.LoadTextUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.ArchiveFileSystem
import com.intellij.spring.boot.application.metadata.BinderConfigKeyNameBinder
import com.intellij.spring.boot.index.ConfigImport
import com.intellij.spring.boot.index.ConfigImportKeyDescriptor
import com.intellij.util.indexing.DataIndexer
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.FileContent
import com.intellij.util.indexing.ID
import com.intellij.util.indexing.ScalarIndexExtension
import com.intellij.util.io.KeyDescriptor

class SpringBootPropertiesImportIndex : ScalarIndexExtension<ConfigImport>(), DataIndexer<ConfigImport?, Void?, FileContent> {
  override fun getName(): ID<ConfigImport, Void?> = PROPERTY_IMPORTS_INDEX_KEY

  override fun dependsOnFileContent(): Boolean = true

  /**
   * When the output of map changes, raise this version so that stored index data is rebuilt.
   */
  override fun getVersion(): Int = 0

  override fun getInputFilter(): FileBasedIndex.InputFilter {
    return DefaultFileTypeSpecificInputFilter(PropertiesFileType.INSTANCE)
  }

  override fun getKeyDescriptor(): KeyDescriptor<ConfigImport> = ConfigImportKeyDescriptor.INSTANCE

  override fun getIndexer(): DataIndexer<ConfigImport?, Void?, FileContent> = this

  override fun map(inputData: FileContent): Map<ConfigImport?, Void?> {
    val file = inputData.file

    if (isNotInIndexableContent(file)) return emptyMap<ConfigImport?, Void?>()

    if (!hasSpringKeys(inputData.file)) return emptyMap<ConfigImport?, Void?>()

    val psiFile = inputData.getPsiFile()
    val scanner = SpringBootPropertiesScanner(BinderConfigKeyNameBinder())
    val imports = scanner.collectImports(psiFile)

    if (imports.isEmpty()) return emptyMap<ConfigImport?, Void?>()
    // Each (first, second) pair becomes a ConfigImport key mapped to null, as a scalar index
    // stores keys only.
    return imports.fold(mutableMapOf<ConfigImport?, Void?>()) { map, pair ->
      map[ConfigImport(pair.first, pair.second)] = null
      map
    }
  }

  private fun hasSpringKeys(file: VirtualFile): Boolean {
    if (file.fileType !is PropertiesFileType) return false

    val lexer = PropertiesLexer()
    // Only the first 10 * 1024 = 10240 characters are lexed, so a file whose first spring. key
    // appears later is skipped entirely.
    lexer.start(LoadTextUtil.loadText(file, 10 * 1024))
    while (lexer.tokenStart < lexer.bufferEnd) {
      if (ifSpringKey(lexer)) return true
      lexer.advance()
    }
    return false
  }

  private fun ifSpringKey(lexer: Lexer): Boolean {
    // Only key tokens are checked, so "spring." in a value or comment does not count, and the
    // prefix match is case-sensitive.
    return (PropertiesTokenTypes.KEY_CHARACTERS == lexer.tokenType &&
            StringUtil.startsWith(lexer.tokenSequence, "spring."))
  }

  private fun isNotInIndexableContent(file: VirtualFile): Boolean = file.fileSystem is ArchiveFileSystem
}
