/*
 * Creates an empty versioned Flyway migration in the directory the event points to and opens it.
 * The same directory lookup drives both visibility and execution, so the action shows only where a
 * directory with an associated data source id is found. It is dumb-aware and updates on a
 * background thread.
 */
package com.intellij.flyway.diff.action

import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.flyway.diff.FlywayDiffHelper
import com.intellij.flyway.orm.action.FlywayAction
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.util.PsiNavigateUtil

class FlywayNewEmptyMigrationAction : FlywayAction() {

  override fun doActionPerformed(e: AnActionEvent, project: Project) {
    val directory = getFlywayDirectory(e) ?: return
    val migrationFile = FlywayDiffHelper.getInstance(project).createMigrationFile(
      directory, FlywayDiffHelper.getInstance(project).generateVersionedName(emptyList()))

    if (migrationFile != null) {
      PsiNavigateUtil.navigate(migrationFile)
    }
  }

  override fun flywayActionUpdate(e: AnActionEvent, project: Project) {
    val presentation = e.presentation
    // A missing directory or an empty data source id hides the action.
    presentation.isEnabledAndVisible = getFlywayDirectory(e)?.let { FlywayHelper.getAssociatedDataSourceId(it).isNotEmpty() } ?: false
  }

  override fun isDumbAware() = true

  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  private fun getFlywayDirectory(e: AnActionEvent): PsiDirectory? {
    // The IDE view is used only when it holds exactly one directory. Otherwise the PSI element is
    // used if it is a directory, and the result is null when neither applies.
    return e.getData(LangDataKeys.IDE_VIEW)?.directories?.singleOrNull()
           ?: e.getData(CommonDataKeys.PSI_ELEMENT) as? PsiDirectory
  }
}
