// Stand-in for the Liquibase-ORM plug-in's coroutine scope: a child scope per dialog or task, on the
// background dispatcher, whose failure does not cancel the others.
package com.intellij.liquibase.orm

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object LiquibaseCoroutineScopeHolder {
  @JvmStatic
  fun childScope(project: Project, name: String): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName(name))
}
