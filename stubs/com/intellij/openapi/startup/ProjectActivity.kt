// Stand-in for the IDE host's activity run after a project opens (extension com.intellij.postStartupActivity).
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface ProjectActivity {
  suspend fun execute(project: Project)
}
