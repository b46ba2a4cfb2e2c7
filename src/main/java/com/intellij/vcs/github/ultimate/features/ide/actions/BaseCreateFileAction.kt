/*
 * Base for DumbAware actions that create a file from an internal template, offered only within
 * suitable directories: subclasses supply the template properties and decide, from a directory's
 * name and its parent's name, which directories qualify.
 */
package com.intellij.vcs.github.ultimate.features.ide.actions

import com.intellij.ide.actions.CreateFileFromTemplateAction
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile

abstract class BaseCreateFileAction : CreateFileFromTemplateAction(), DumbAware {
  override fun createFile(name: String, templateName: String, dir: PsiDirectory): PsiFile? {
    val template = FileTemplateManager.getInstance(dir.project).getInternalTemplate(templateName)
    // Properties are built anew for each creation from the entered name and the target directory.
    val data = prepareProperties(name, dir)
    return createFileFromTemplate(name, template, dir, null, true, emptyMap(), data)
  }

  protected abstract fun prepareProperties(name: String, dir: PsiDirectory): Map<String, String>

  override fun isAvailable(dataContext: DataContext): Boolean {
    val view = dataContext.getData(LangDataKeys.IDE_VIEW)
    val currentDirectory = view?.directories?.firstOrNull()
    // Only the first directory of the IDE view is checked; with no view or no directory the action
    // is unavailable.
    if (!super.isAvailable(dataContext) || currentDirectory == null)
      return false

    // Available when the current directory or any of its ancestors is a proper one
    return generateSequence(currentDirectory) { it.parentDirectory }.any {
      // For a selection at .../x/y this tests (y, x), then (x, x's parent) and so on up to the
      // root, whose parent name is null; it stops at the first match.
      isProperDirectory(it.name, it.parentDirectory?.name)
    }
  }

  abstract fun isProperDirectory(dirName: String?, parentDirName: String?): Boolean
}
