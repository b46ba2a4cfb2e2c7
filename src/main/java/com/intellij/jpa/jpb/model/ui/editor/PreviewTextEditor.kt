package com.intellij.jpa.jpb.model.ui.editor

import javax.swing.JComponent
import javax.swing.JTextArea

/** A read-only editor that previews generated text (SQL, changelogs). */
class PreviewTextEditor(text: String) {
  private val textArea = JTextArea(text).apply { isEditable = false }

  val component: JComponent
    get() = textArea

  var text: String
    get() = textArea.text
    set(value) {
      textArea.text = value
    }

  /** Whether the editor was disposed: it shows nothing more. */
  var isDisposed: Boolean = false
    private set

  fun dispose() {
    isDisposed = true
  }

  companion object {
    /** An empty preview of text of the file type with the extension (sql, xml). */
    @JvmStatic
    fun create(project: com.intellij.openapi.project.Project, extension: String): PreviewTextEditor = PreviewTextEditor("")
  }
}
