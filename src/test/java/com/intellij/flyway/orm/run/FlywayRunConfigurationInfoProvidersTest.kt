/*
 * Tests which runs count as Flyway runs. info() builds an ExecutionEnvironment for a run profile
 * and asks FlywayMigrateRunConfigurationInfoProvider first, then
 * FlywayBuildSystemRunConfigurationInfoProvider. Maven runs are decided by their first goal and
 * Gradle runs by their first task; both must be Flyway's, and clean sets isClean. A "Flyway
 * Migrate" configuration covers its own module, or every module when it names none.
 */
package com.intellij.flyway.orm.run

import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.flyway.core.run.FlywayRunConfigurationInfoProvider.FlywayRunConfigurationInfo
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.ModuleManager
import org.jetbrains.idea.maven.execution.MavenRunConfiguration
import org.jetbrains.idea.maven.execution.MavenRunnerParameters
import org.jetbrains.plugins.gradle.service.execution.GradleCommandLine
import org.jetbrains.plugins.gradle.service.execution.GradleRunConfiguration
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Which runs are Flyway runs: "Flyway Migrate" configurations, and Maven goals or Gradle tasks of Flyway. */
class FlywayRunConfigurationInfoProvidersTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: HostProject

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
    project = HostProject(dir.toString())
  }

  @AfterEach
  fun tearDown() {
    ApplicationManager.setApplication(null)
  }

  /**
   * The environment uses the default run executor and no runner; null from both providers means
   * the run is not a Flyway run.
   */
  private fun info(profile: RunProfile): FlywayRunConfigurationInfo? {
    val environment = ExecutionEnvironment(project, DefaultRunExecutor.getRunExecutorInstance(), profile, null)
    return FlywayMigrateRunConfigurationInfoProvider().getInfo(environment) ?: FlywayBuildSystemRunConfigurationInfoProvider().getInfo(environment)
  }

  private fun maven(vararg goals: String) = info(MavenRunConfiguration("mvn", MavenRunnerParameters(goals.toList()), emptyList()))

  private fun gradle(commandLine: String) = info(GradleRunConfiguration("gradle", GradleCommandLine.parse(commandLine)))

  @Test
  fun `the first Maven goal tells a Flyway run and whether it cleans`() {
    val modules = ModuleManager.getInstance(project).modules.toList()
    // A migrate goal yields every module of the project, null as the third argument, and
    // isForceEnabled set.
    assertEquals(FlywayRunConfigurationInfo(project, modules, null, isForceEnabled = true, isClean = false), maven("flyway:migrate"))
    // The full plugin coordinates are recognised as well as the flyway: prefix.
    assertEquals(true, maven("org.flywaydb:flyway-maven-plugin:clean")?.isClean)
    // The first goal, repair, decides; the clean that follows does not make the run a clean.
    assertEquals(false, maven("flyway:repair", "flyway:clean")?.isClean)
    // only the first goal counts, and a goal of another plugin is none of Flyway's
    assertNull(maven("clean", "flyway:migrate"))
    assertNull(maven("liquibase:update"))
    // Not every Flyway goal counts: info gives no info.
    assertNull(maven("flyway:info"))
  }

  @Test
  fun `the first Gradle task tells a Flyway run and whether it cleans`() {
    // Arguments after the task, such as -i, do not change the result.
    assertEquals(false, gradle("flywayMigrate -i")?.isClean)
    assertEquals(true, gradle("flywayClean")?.isClean)
    // The first task is build, so the run does not count even though flywayMigrate follows.
    assertNull(gradle("build flywayMigrate"))
  }

  @Test
  fun `a Flyway Migrate configuration runs on its module, or on all without one`() {
    val configuration = FlywayConfigurationType().configurationFactories.single().createTemplateConfiguration(project) as FlywayRunConfiguration
    // The template configuration names no module, so it covers every module of the project.
    assertEquals(ModuleManager.getInstance(project).modules.toList(), info(configuration)?.modules)
    // A module name that the project does not have makes the migrate provider return null instead
    // of falling back to every module.
    configuration.myOptions.module = "gone"
    assertNull(FlywayMigrateRunConfigurationInfoProvider().getInfo(ExecutionEnvironment(project, DefaultRunExecutor.getRunExecutorInstance(), configuration, null)))
  }
}
