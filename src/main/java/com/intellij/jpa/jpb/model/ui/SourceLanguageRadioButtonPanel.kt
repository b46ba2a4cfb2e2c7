package com.intellij.jpa.jpb.model.ui

import com.intellij.ide.util.PropertiesComponent
import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBRadioButton
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.ButtonGroup

/**
 * The choice of the language new sources are written in, one radio button a language. It starts on the
 * language chosen last in the project (Java the first time).
 */
class SourceLanguageRadioButtonPanel(private val project: Project) : StudioMigPanel() {
  private val buttons = SourceLanguage.entries.associateWith { JBRadioButton(it.name.lowercase().replaceFirstChar(Char::uppercaseChar)) }

  init {
    val group = ButtonGroup()
    buttons.values.forEach { group.add(it); add(it) }
    val last = PropertiesComponent.getInstance(project).getValue(LAST_LANGUAGE_KEY)
    buttons[SourceLanguage.entries.find { it.name == last } ?: SourceLanguage.JAVA]!!.isSelected = true
  }

  fun getSelectedItem(): SourceLanguage? = buttons.entries.find { it.value.isSelected }?.key

  /** The choice is offered where the project has Kotlin sources. */
  fun shouldBeAdded(): Boolean {
    val basePath = project.basePath ?: return false
    return Files.isDirectory(Path.of(basePath, "src", "main", "kotlin"))
  }

  /** Remembers the language chosen for the next dialog of the project. */
  fun postProcess() {
    getSelectedItem()?.let { PropertiesComponent.getInstance(project).setValue(LAST_LANGUAGE_KEY, it.name) }
  }

  companion object {
    private const val LAST_LANGUAGE_KEY = "com.intellij.jpa.jpb.model.ui.SourceLanguageRadioButtonPanel.language"
  }
}
