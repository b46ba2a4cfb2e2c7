/*
 * Drives the action that adds Spring Boot starters to a Maven or Gradle build file, as the host
 * would. Each test writes a build file, imports its folder into one host project and passes the
 * action an event whose data context answers only the PSI file. update decides visibility, while
 * actionPerformed opens the starters dialog. A callback set with DialogWrapper.setHostUser
 * inspects, ticks and closes that dialog. Plugins and the build-file checker are registered before
 * each test, and the callback and application are cleared after it.
 */
package com.intellij.spring.boot.run.starters

import com.intellij.codeInsight.hints.declarative.InlayActionHandler
import com.intellij.codeInsight.hints.declarative.PsiPointerInlayActionPayload
import com.intellij.host.HostBuildFileChecker
import com.intellij.host.HostModule
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.microservices.jvm.dependencies.build.BuildFileChecker
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.SmartPointerManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JCheckBox

/** The starters action on a build file, as the host shows it and the user ticks starters in its dialog. */
class SpringBootGenerateStartersActionTest {
  @TempDir
  lateinit var dir: Path
  /**
   * JUnit makes a new instance per test by default, so each test gets its own project.
   */
  private val project = HostProject()

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
    // Registers the host's checker under the BuildFileChecker extension point; this is redone for
    // every test because tearDown drops the application.
    ApplicationManager.getApplication().extensionArea.registerExtension(BuildFileChecker.EP_NAME.name, HostBuildFileChecker::class.java.name)
  }

  @AfterEach
  fun tearDown() {
    // Clearing the callback keeps a later test from answering a dialog with an earlier test's
    // assertions.
    DialogWrapper.setHostUser(null)
    ApplicationManager.setApplication(null)
  }

  private fun event(file: PsiFile?) = AnActionEvent(object : DataContext {
    @Suppress("UNCHECKED_CAST")
    override fun <T> getData(key: DataKey<T>): T? = if (key == PlatformDataKeys.PSI_FILE) file as T? else null
  })

  /**
   * Writes the file, creating its folder, imports that folder as a build and returns its PSI file;
   * the !! throws if the file is not found.
   */
  private fun buildFile(name: String, text: String, folder: Path = dir): PsiFile {
    Files.writeString(Files.createDirectories(folder).resolve(name), text)
    HostModule.importBuildFile(project, folder)
    return PsiManager.getInstance(project).findFile(VirtualFile(folder.resolve(name)))!!
  }

  private fun visible(file: PsiFile?): Boolean = event(file).also { SpringBootGenerateStartersAction().update(it) }.presentation.isEnabledAndVisible

  @Test
  fun `the action shows only in the build file of a Spring Boot module`() {
    // A pom with spring-core but no Boot artifact, no file at all, and an XML file that is no
    // build file all hide the action.
    assertEquals(false, visible(buildFile("pom.xml", pom("org.springframework", "spring-core", "6.1.6"))))
    assertEquals(false, visible(null))
    val other = dir.resolve("other").also { Files.createDirectories(it) }
    Files.writeString(other.resolve("notes.xml"), "<notes/>")
    assertEquals(false, visible(PsiManager.getInstance(project).findFile(VirtualFile(other.resolve("notes.xml")))))
  }

  @Test
  fun `the dialog offers the starters the module lacks and OK adds the ticked ones in the Boot version`() {
    val file = buildFile("pom.xml", pom("org.springframework.boot", "spring-boot", "3.2.5", "spring-boot-starter-web"))
    assertTrue(visible(file))
    val offered = mutableListOf<String>()
    // The title carries the Boot version from the pom; every checkbox text is recorded in panel
    // order, and only data-jpa and test are ticked before OK.
    DialogWrapper.setHostUser { dialog ->
      assertEquals("Add Spring Boot Starters (Spring Boot 3.2.5)", dialog.title)
      components(dialog.contentPanel).forEach {
        offered += it.text
        it.isSelected = it.text == "spring-boot-starter-data-jpa" || it.text == "spring-boot-starter-test"
      }
      dialog.clickOk()
    }
    SpringBootGenerateStartersAction().actionPerformed(event(file))
    // The pom already holds spring-boot-starter-web, and web is the one STARTERS entry not
    // offered; the rest keep STARTERS order with the "spring-boot-starter-" prefix.
    assertEquals(GenerateSpringBootStartersDialog.STARTERS.filter { it != "web" }.map { "spring-boot-starter-$it" }, offered)
    val text = Files.readString(dir.resolve("pom.xml"))
    // Added starters take the pom's Boot version 3.2.5, the test starter also gets test scope, and
    // the file still ends with the closing dependencies and project tags.
    assertTrue(text.contains("<artifactId>spring-boot-starter-data-jpa</artifactId><version>3.2.5</version></dependency>"), text)
    assertTrue(text.contains("<artifactId>spring-boot-starter-test</artifactId><version>3.2.5</version><scope>test</scope></dependency>"), text)
    assertTrue(text.trimEnd().endsWith("</dependencies>\n</project>"), text)
  }

  @Test
  fun `a Boot dependency without a version has the version of the Boot parent, in Gradle of the Boot plugin`() {
    val opened = mutableListOf<String>()
    DialogWrapper.setHostUser { dialog ->
      opened += dialog.title + components(dialog.contentPanel).filter { it.text == "spring-boot-starter-web" }.joinToString("") { " offers web" }
      dialog.doCancelAction()
    }
    val pom = buildFile("pom.xml", """
      <project>
        <parent><groupId>org.springframework.boot</groupId><artifactId>spring-boot-starter-parent</artifactId><version>3.2.0</version></parent>
        <dependencies><dependency><groupId>org.springframework.boot</groupId><artifactId>spring-boot-starter-web</artifactId></dependency></dependencies>
      </project>""".trimIndent())
    SpringBootGenerateStartersAction().actionPerformed(event(pom))
    // The Gradle file goes to its own folder, imported apart from the pom; its version 3.1.4 comes
    // from the plugins block.
    val gradle = buildFile("build.gradle.kts", "plugins {\n  id(\"org.springframework.boot\") version \"3.1.4\"\n}\n" +
                                                 "dependencies {\n  implementation(\"org.springframework.boot:spring-boot-starter-web\")\n}\n", dir.resolve("gradle"))
    assertTrue(visible(gradle))
    SpringBootGenerateStartersAction().actionPerformed(event(gradle))
    assertEquals(listOf("Add Spring Boot Starters (Spring Boot 3.2.0)", "Add Spring Boot Starters (Spring Boot 3.1.4)"), opened)
  }

  @Test
  fun `a click on the inlay of a build file opens the dialog, on another element nothing`() {
    val file = buildFile("pom.xml", pom("org.springframework.boot", "spring-boot", "2.7.18.RELEASE"))
    // Picks the one inlay handler of this class among all registered ones; single() fails if there
    // is none or more than one.
    val handler = ExtensionPointName.create<InlayActionHandler>("com.intellij.codeInsight.inlayActionHandler").extensionList
      .filterIsInstance<SpringBootStartersInlayActionHandler>().single()
    val titles = mutableListOf<String>()
    DialogWrapper.setHostUser { titles += it.title; it.doCancelAction() }
    // A pointer to the file's first child opens no dialog; only a pointer to the file itself does,
    // titled with the pom's version.
    handler.handleClick(EditorMouseEvent(null, 0), PsiPointerInlayActionPayload(SmartPointerManager.createPointer(file.firstChild)))
    assertEquals(emptyList<String>(), titles)
    handler.handleClick(EditorMouseEvent(null, 0), PsiPointerInlayActionPayload(SmartPointerManager.createPointer(file)))
    assertEquals(listOf("Add Spring Boot Starters (Spring Boot 2.7.18.RELEASE)"), titles)
  }

  private fun components(container: java.awt.Container): List<JCheckBox> =
    container.components.flatMap { if (it is JCheckBox) listOf(it) else if (it is java.awt.Container) components(it) else emptyList() }

  private fun pom(group: String, artifact: String, version: String, vararg more: String): String =
    "<project>\n  <dependencies>\n" + (listOf(artifact) + more).joinToString("") {
      "    <dependency>\n      <groupId>$group</groupId>\n      <artifactId>$it</artifactId>\n      <version>$version</version>\n    </dependency>\n"
    } + "  </dependencies>\n</project>\n"
}
