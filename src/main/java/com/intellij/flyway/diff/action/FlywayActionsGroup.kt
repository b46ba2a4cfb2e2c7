/*
 * Hides the Flyway action group unless a project is present and Flyway is supported in it.
 * Otherwise the presentation is left as it is.
 */
package com.intellij.flyway.diff.action

import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup

class FlywayActionsGroup : DefaultActionGroup() {

  override fun update(e: AnActionEvent) {
    val project = e.project
    if (project != null) {
      if (FlywayHelper.isFlywaySupported(project)) return
    }
    e.presentation.setEnabledAndVisible(false)
  }

  override fun getActionUpdateThread() = ActionUpdateThread.BGT

}
