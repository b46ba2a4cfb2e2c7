package com.intellij.flyway.orm.action

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement

/** A Flyway action that creates Java elements in the directory it is invoked on. */
abstract class CreateFlywayJavaAction : FlywayAction() {

  override fun doActionPerformed(e: AnActionEvent, project: Project) {
    val directory = getSelectedDirectory(e) ?: return
    createElements(project, e, directory)
  }

  /** Creates the elements (asking the user as needed); null or empty when nothing was created. */
  abstract fun createElements(project: Project, event: AnActionEvent, directory: PsiDirectory): Array<PsiElement?>?
}
