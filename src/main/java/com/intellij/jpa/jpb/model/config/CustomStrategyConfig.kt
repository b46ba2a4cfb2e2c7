/*
 * Holds one project's naming-strategy settings as a project service. getInstance returns the
 * project's single instance, whose state starts with no strategy set until it is replaced.
 */
package com.intellij.jpa.jpb.model.config

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** The project's naming strategy settings. */
@Service(Service.Level.PROJECT)
class CustomStrategyConfig {
  var state: CustomStrategyState = CustomStrategyState()

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CustomStrategyConfig = project.service()
  }
}
