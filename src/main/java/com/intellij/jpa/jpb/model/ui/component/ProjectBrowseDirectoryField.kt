package com.intellij.jpa.jpb.model.ui.component

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBTextField
import java.awt.BorderLayout
import java.nio.file.Path
import javax.swing.JButton
import javax.swing.JFileChooser
import javax.swing.JPanel
import javax.swing.JTextField

/**
 * A folder of the project: a text field with a browse button. The module is the one that holds the
 * chosen folder; listeners are told when a folder is chosen through the button.
 */
class ProjectBrowseDirectoryField(private val project: Project, initialModule: Module?) : JPanel(BorderLayout()) {
  val textField: JTextField = JBTextField()
  var module: Module? = initialModule
  private val listeners = mutableListOf<() -> Unit>()

  var text: String
    get() = textField.text
    set(value) {
      textField.text = value
    }

  /** The path as typed, made absolute against the project folder; null while empty. */
  var absolutePath: String?
    get() = text.takeIf { it.isNotBlank() }?.let { project.basePath?.let { base -> Path.of(base).resolve(it).normalize().toString() } ?: it }
    set(value) {
      text = value ?: ""
    }

  /** The chosen directory's path (absolute). */
  val directory: String
    get() = absolutePath ?: text

  init {
    add(textField, BorderLayout.CENTER)
    add(JButton("...").apply { addActionListener { browse() } }, BorderLayout.EAST)
  }

  /** The comment shown under the field; null for none. */
  var comment: String? = null

  fun hasComment(): Boolean = comment != null

  /** Readies the text field for paths typed by hand: it takes what is pasted or typed as it is (no completion in this host). */
  fun createFileTextField() {
    textField.columns = 30
  }

  fun addFileChosenListener(listener: () -> Unit) {
    listeners += listener
  }

  private fun browse() {
    val chooser = JFileChooser(project.basePath).apply { fileSelectionMode = JFileChooser.DIRECTORIES_ONLY }
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return
    val chosen = chooser.selectedFile.toPath()
    text = chosen.toString()
    module = ModuleUtilCore.findModuleForFile(VirtualFile(chosen), project)
    listeners.forEach { it() }
  }
}
