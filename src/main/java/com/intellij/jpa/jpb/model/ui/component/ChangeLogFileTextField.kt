package com.intellij.jpa.jpb.model.ui.component

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.ex.LocalFsFinder
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.awt.event.ActionEvent
import java.nio.file.Files
import javax.swing.AbstractAction
import javax.swing.JTextField
import javax.swing.KeyStroke

/**
 * Path completion in the text field of a browse field: Ctrl+Space completes the last part of the typed path as far as
 * the names of the folder's entries that start with it agree (folders, and files when the descriptor chooses files).
 * The folder is looked up through the finder, so a relative path is completed from its base folder. Removed with its
 * parent.
 */
class ChangeLogFileTextField(
  val project: Project,
  private val finder: LocalFsFinder,
  private val descriptor: FileChooserDescriptor,
  val textField: JTextField,
  parent: Disposable,
) : Disposable {
  private val completionKey = KeyStroke.getKeyStroke("ctrl SPACE")

  init {
    textField.inputMap.put(completionKey, COMPLETE)
    textField.actionMap.put(COMPLETE, object : AbstractAction() {
      override fun actionPerformed(e: ActionEvent) = complete()
    })
    Disposer.register(parent, this)
  }

  /** Completes the typed path; it stays as typed when its folder is missing or no entry starts with its last part. */
  fun complete() {
    val typed = textField.text
    val folderEnd = typed.lastIndexOf('/') + 1
    val folder = finder.find(typed.substring(0, folderEnd)) ?: return
    if (!Files.isDirectory(folder)) return
    val start = typed.substring(folderEnd)
    val names = Files.list(folder).use { entries ->
      entries.filter { descriptor.isChooseFiles || Files.isDirectory(it) }.map { it.fileName.toString() }.filter { it.startsWith(start) }.toList()
    }
    if (names.isEmpty()) return
    val common = names.reduce { a, b -> a.commonPrefixWith(b) }
    textField.text = typed.substring(0, folderEnd) + common + if (names.size == 1 && Files.isDirectory(folder.resolve(common))) "/" else ""
  }

  override fun dispose() {
    textField.inputMap.remove(completionKey)
    textField.actionMap.remove(COMPLETE)
  }

  private companion object {
    const val COMPLETE = "completePath"
  }
}
