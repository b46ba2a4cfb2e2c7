/*
 * Defines a singleton language file type for Spring Boot imports files, tied to
 * SpringBootSPILanguage, which the IDE recognises by its directory path and not only by its
 * extension. Names and descriptions come from fixed strings and bundle messages, and every matched
 * file is read as UTF-8.
 */
package com.intellij.spring.boot.spi.lang

import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.openapi.fileTypes.ex.FileTypeIdentifiableByVirtualFile
import com.intellij.openapi.util.Comparing
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.spring.SpringApiIcons
import com.intellij.spring.boot.SpringBootApiBundle
import com.intellij.ui.LayeredIcon
import javax.swing.Icon

object SpringBootImportsFileType : LanguageFileType(SpringBootSPILanguage), FileTypeIdentifiableByVirtualFile {
  override fun getName(): String = "Spring Boot Imports"

  override fun getDescription(): String = SpringBootApiBundle.message("spring.boot.imports.file.type.description")

  override fun getDisplayName(): String = SpringBootApiBundle.message("spring.boot.imports.file.type.name")

  override fun getDefaultExtension(): String = "imports"

  override fun getIcon(): Icon = ICON

  // Matches META-INF/spring/*.imports
  override fun isMyFileType(file: VirtualFile): Boolean {
    // The name suffix is checked first, then each parent directory. A file with no parent or
    // grandparent is rejected. For example, META-INF/spring/x.imports passes, while
    // META-INF/x.imports fails the spring check.
    if (!file.getNameSequence().endsWith(".imports")) return false
    val parent = file.getParent() ?: return false
    if (!Comparing.equal("spring", parent.getNameSequence())) return false
    val parentParent = parent.getParent() ?: return false
    return Comparing.equal("META-INF", parentParent.getNameSequence())
  }

  /**
   * The content bytes are ignored, so a declared encoding never changes the result.
   */
  override fun getCharset(file: VirtualFile, content: ByteArray): String = "UTF-8"

  /**
   * Both icons layer the New action icon over a Spring icon, and GUTTER_ICON uses the gutter
   * variant.
   */
  val ICON: Icon = LayeredIcon.layeredIcon { arrayOf(SpringApiIcons.Spring, AllIcons.Actions.New) }
  val GUTTER_ICON: Icon = LayeredIcon.layeredIcon { arrayOf(SpringApiIcons.Gutter.Spring, AllIcons.Actions.New) }

}
