/*
 * Editor action, shown only for a build file whose main module has a Spring Boot jar, that opens
 * the starters dialog for that file.
 */
package com.intellij.spring.boot.run.starters

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformDataKeys

internal class SpringBootGenerateStartersAction : AnAction() {

  /**
   * Update runs on a background thread, where the build-file and library lookup can happen.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = isSpringBootBuildFile(e.getData(PlatformDataKeys.PSI_FILE))
  }

  override fun actionPerformed(e: AnActionEvent) {
    val file = e.getData(PlatformDataKeys.PSI_FILE) ?: return
    showGenerateStartersDialog(file)
  }
}
