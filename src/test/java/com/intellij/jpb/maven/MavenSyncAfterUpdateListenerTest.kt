package com.intellij.jpb.maven

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.psi.DbPsiFacade
import com.intellij.host.HostProject
import com.intellij.javaee.jpa.jpb.model.db.DataSourceRefreshes
import com.intellij.jpb.gradle.GradleSyncAfterUpdateListener
import com.intellij.jpb.maven.action.TaskExecutionDescriptor
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.execution.process.ProcessOutputType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Data sources are refreshed after a Maven goal or Gradle task that changed the database. */
class MavenSyncAfterUpdateListenerTest {
  private val project = HostProject()
  private val dataSource = DbPsiFacade.getInstance(project).addDataSource(LocalDataSource("db", "jdbc:postgresql://h/db", "u"))

  private fun refreshes() = DataSourceRefreshes.count[dataSource.uniqueId] ?: 0

  @Test
  fun `a Maven update goal of Flyway or Liquibase refreshes the data sources when it ended`() {
    val listener = MavenSyncAfterUpdateListener(project)
    listener.taskEnded(TaskExecutionDescriptor(listOf("org.flywaydb:flyway-maven-plugin:13.13.0:migrate"), 0))
    assertEquals(1, refreshes())
    listener.taskEnded(TaskExecutionDescriptor(listOf("org.liquibase:liquibase-maven-plugin:update"), 1))
    assertEquals(2, refreshes())
    // the short prefix, another goal, or a run that did not end normally refresh nothing
    listener.taskEnded(TaskExecutionDescriptor(listOf("flyway:migrate"), 0))
    listener.taskEnded(TaskExecutionDescriptor(listOf("org.flywaydb:flyway-maven-plugin:info"), 0))
    listener.taskEnded(TaskExecutionDescriptor(listOf("org.flywaydb:flyway-maven-plugin:clean"), -1))
    assertEquals(2, refreshes())
  }

  @Test
  fun `a Gradle run with a Flyway task refreshes the data sources once after it succeeded`() {
    val scope = CoroutineScope(Dispatchers.Default)
    try {
      val listener = GradleSyncAfterUpdateListener(project, scope)
      val run = ExternalSystemTaskId(1)
      listener.onTaskOutput(run, "> Task :compileJava\n", ProcessOutputType.STDOUT)
      listener.onTaskOutput(run, "> Task :flywayMigrate\n", ProcessOutputType.STDOUT)
      listener.onSuccess("/p", run)
      listener.onSuccess("/p", run)
      val other = ExternalSystemTaskId(2)
      listener.onTaskOutput(other, "> Task :build\n", ProcessOutputType.STDOUT)
      listener.onSuccess("/p", other)
      listener.onSuccess("/p", ExternalSystemTaskId(3))
      Thread.sleep(1500)
      assertEquals(1, refreshes())
    }
    finally {
      scope.cancel()
    }
  }
}
