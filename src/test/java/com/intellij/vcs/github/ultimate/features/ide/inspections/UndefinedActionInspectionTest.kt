/*
 * Runs UndefinedActionInspection over YAML workflow text in a bare host project and answers the
 * inspection's action look-ups from a local directory served over loopback. setUp loads plugins
 * and registers the YAML parser. Each test must then call serve before inspecting, because serve
 * creates the server that tearDown closes. inspect walks the whole PSI tree with one visitor and
 * returns the problems collected.
 */
package com.intellij.vcs.github.ultimate.features.ide.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.host.RawContentLoopbackServer
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.vcs.github.ultimate.features.cache.GitHubActionsCatalog
import org.jetbrains.yaml.YAMLLanguage
import org.jetbrains.yaml.YAMLParserDefinition
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class UndefinedActionInspectionTest {
  private val project = HostProject()
  /**
   * Only serve assigns this, so a test that skips serve makes tearDown throw on the uninitialized
   * property.
   */
  private lateinit var server: RawContentLoopbackServer

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
    ApplicationManager.getApplication().extensionArea.registerExtension("com.intellij.lang.parserDefinition", YAMLParserDefinition::class.java.name)
  }

  @AfterEach
  fun tearDown() {
    server.close()
    ApplicationManager.setApplication(null)
  }

  private fun serve(dir: Path) {
    server = RawContentLoopbackServer(dir)
    // Points the catalog's server key at the loopback URL, so each action look-up is answered from
    // dir.
    Registry.addKey(GitHubActionsCatalog.SERVER_URL_KEY, server.url)
  }

  private fun inspect(file: PsiFile): ProblemsHolder {
    // The false here and in buildVisitor run the inspection in batch mode rather than on the fly.
    val holder = ProblemsHolder(InspectionManager.getInstance(project), file, false)
    val visitor = UndefinedActionInspection().buildVisitor(holder, false)
    fun visit(element: PsiElement) {
      element.accept(visitor)
      // Depth first: the element is visited, then each child from firstChild along nextSibling, so
      // nested YAML elements reach the visitor too.
      generateSequence(element.firstChild) { it.nextSibling }.forEach { visit(it) }
    }
    visit(file)
    return holder
  }

  private fun parse(text: String): PsiFile = PsiFileFactory.getInstance(project).createFileFromText("ci.yml", YAMLLanguage, text)

  @Test
  fun `steps and reusable workflows GitHub does not have are reported, other uses keys and local or docker references are not`() {
    serve(Path.of("src/test/resources/github/actions").toAbsolutePath())
    val text = Files.readString(Path.of("src/test/resources/github/ci.yml"))
    val problems = inspect(parse(text)).results
    assertEquals(listOf("actions/setup-java@v9" to "Cannot resolve action 'actions/setup-java@v9' (status 404: 404: Not Found)",
                        "octo/workflows/.github/workflows/deploy.yml@main" to
                          "Cannot resolve action 'octo/workflows/.github/workflows/deploy.yml@main' (status 404: 404: Not Found)"),
                 problems.map { it.psiElement.text to it.descriptionTemplate })
  }

  @Test
  fun `an action published after it was looked up is found again only after the reload fix`(@TempDir dir: Path) {
    serve(dir)
    val file = parse("jobs:\n  build:\n    steps:\n      - uses: octo/new@v1\n")
    // The directory is still empty, so octo/new@v1 does not resolve, and single() also checks that
    // this is the only problem.
    val problem = inspect(file).results.single()
    Files.createDirectories(dir.resolve("octo/new/v1"))
    Files.writeString(dir.resolve("octo/new/v1/action.yml"), "name: New\n")
    assertEquals(1, inspect(file).results.size, "the failed look-up is kept")
    // The problem's only quick fix reloads the look-up, so the action.yml written above now
    // resolves.
    problem.fixes.single().applyFix(project, problem)
    assertEquals(0, inspect(file).results.size)
  }
}
