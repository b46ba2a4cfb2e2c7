/*
 * Tests when the Ktor add-plugins action is enabled and visible. The action's update runs on an
 * event whose data context gives only a chosen PSI file, and the result is read from the event's
 * presentation. A Gradle build file that depends on ktor-server-core is imported as the project's
 * module. The action is checked before and after a build-file checker extension is registered.
 */
package com.intellij.ktor.plugins.add.starters.actions

import com.intellij.host.HostModule
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.microservices.jvm.dependencies.build.BuildFileChecker
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.ModuleManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import org.jetbrains.yaml.YAMLLanguage
import org.jetbrains.yaml.YAMLParserDefinition
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class KtorAddPluginsActionTest {
  private val project = HostProject()

  @BeforeEach
  fun setUp() {
    // The YAML parser definition lets PsiFileFactory create the files the test passes to the
    // action.
    Launcher.loadPlugins()
    // any language will do: the checker goes by the file's name
    ApplicationManager.getApplication().extensionArea.registerExtension("com.intellij.lang.parserDefinition", YAMLParserDefinition::class.java.name)
  }

  @AfterEach
  fun tearDown() = ApplicationManager.setApplication(null)

  private fun visible(file: PsiFile?): Boolean {
    // The context answers only PSI_FILE; any other key gets null. A null file therefore means the
    // event carries no file at all.
    val event = AnActionEvent(object : DataContext {
      @Suppress("UNCHECKED_CAST")
      override fun <T> getData(key: DataKey<T>): T? = if (key == PlatformDataKeys.PSI_FILE) file as T? else null
    })
    KtorAddPluginsAction().update(event)
    return event.presentation.isEnabledAndVisible
  }

  @Test
  fun `the action shows only in a build file whose module has the Ktor server`(@TempDir dir: Path) {
    Files.writeString(dir.resolve("build.gradle.kts"), """dependencies { implementation("io.ktor:ktor-server-core-jvm:3.0.3") }""")
    HostModule.importBuildFile(project, dir)
    val buildFile = PsiFileFactory.getInstance(project).createFileFromText("build.gradle.kts", YAMLLanguage, "")
    val other = PsiFileFactory.getInstance(project).createFileFromText("settings.gradle.kts", YAMLLanguage, "")
    // With no BuildFileChecker registered, even the real build file hides the action.
    assertEquals(false, visible(buildFile), "no checker of build files")
    ApplicationManager.getApplication().extensionArea.registerExtension(BuildFileChecker.EP_NAME.name, GradleChecker::class.java.name)
    // With GradleChecker registered, the build file shows the action. The settings file is a build
    // file with no related module, so it stays hidden, and an event without a file stays hidden as
    // well.
    assertEquals(listOf(true, false, false), listOf(visible(buildFile), visible(other), visible(null)))
  }

  /** Gradle's checker: the module of a build file is the project's one module. */
  class GradleChecker : BuildFileChecker() {
    /**
     * Both names count as build files, so the settings file takes the path where getRelatedModules
     * gives null.
     */
    override fun isBuildFile(file: PsiFile): Boolean = file.name == "build.gradle.kts" || file.name == "settings.gradle.kts"

    override fun getRelatedModules(file: PsiFile): RelatedModules? =
      if (file.name == "build.gradle.kts") RelatedModules(ModuleManager.getInstance(file.project).modules.single(), null) else null
  }
}
