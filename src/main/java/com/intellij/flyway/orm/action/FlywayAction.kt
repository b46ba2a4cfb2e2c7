/*
 * Base of the Flyway actions. customUpdate delegates to flywayActionUpdate, which shows and
 * enables the action only when FlywayHelper reports that the project supports Flyway.
 */
package com.intellij.flyway.orm.action

import com.intellij.flyway.core.util.FlywayHelper
import com.intellij.jpa.jpb.model.action.JpbProjectAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project

/** A Flyway action: by default shown where the project uses Flyway. */
abstract class FlywayAction : JpbProjectAction() {

  override fun customUpdate(e: AnActionEvent, project: Project) {
    flywayActionUpdate(e, project)
  }

  /**
   * Open, so a subclass can replace or narrow this check.
   */
  open fun flywayActionUpdate(e: AnActionEvent, project: Project) {
    e.presentation.isEnabledAndVisible = FlywayHelper.isFlywaySupported(project)
  }
}
