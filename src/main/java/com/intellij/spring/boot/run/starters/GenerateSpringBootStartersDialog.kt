/*
 * Offers a checkbox for each starter in STARTERS that is not yet on the library path of the module
 * or its related modules, and on OK writes a dependency for each ticked one into the module's
 * build file. availableStarters runs once, at construction. addStarters picks the build file,
 * renders one declaration per starter and edits the text, with insertIntoBlock for Gradle files or
 * insertBefore for pom.xml, then writes the whole file back.
 */
package com.intellij.spring.boot.run.starters

import com.intellij.java.library.JavaLibraryUtil
import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.roots.OrderEnumerator
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.spring.boot.SpringBootApiBundle
import com.intellij.util.Processor
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * Lists the Spring Boot starters that neither the module nor its related modules depend on yet; on
 * OK the chosen ones are added to the module's build file (`build.gradle.kts`, `build.gradle` or
 * `pom.xml` in its content root) in the module's Spring Boot version.
 */
internal class GenerateSpringBootStartersDialog(
  private val module: Module,
  private val version: String,
  private val related: List<Module>,
) : DialogWrapper(module.project) {
  /**
   * Keys are starter suffixes in STARTERS order; this initializer runs before the init block, so
   * the map exists when init() builds the panel.
   */
  private val checkBoxes = availableStarters().associateWith { JCheckBox(STARTER_PREFIX + it) }

  init {
    title = SpringBootApiBundle.message("spring.boot.generate.starters.dialog.title", version)
    init()
  }

  override fun createCenterPanel(): JComponent = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    if (checkBoxes.isEmpty()) add(JLabel(SpringBootApiBundle.message("spring.boot.generate.starters.dialog.none", module.name)))
    checkBoxes.values.forEach { add(it) }
  }

  /** The suffixes of the starters ticked ("web" for spring-boot-starter-web). */
  val selectedStarters: List<String> get() = checkBoxes.filterValues { it.isSelected }.keys.toList()

  override fun doOKAction() {
    // The file is written before the dialog closes; an exception from addStarters stops
    // super.doOKAction from running.
    if (selectedStarters.isNotEmpty()) addStarters(selectedStarters)
    super.doOKAction()
  }

  private fun availableStarters(): List<String> {
    val present = mutableSetOf<String>()
    for (each in listOf(module) + related) {
      // recursively() also walks the libraries of the modules these depend on; returning true
      // continues the walk.
      OrderEnumerator.orderEntries(each).recursively().forEachLibrary(Processor { library ->
        val coordinates = JavaLibraryUtil.getMavenCoordinates(library)
        if (coordinates != null && coordinates.groupId == BOOT_GROUP) present += coordinates.artifactId
        true
      })
    }
    // A starter is offered only when its full artifactId is absent: with spring-boot-starter-web
    // present, "web" is left out.
    return STARTERS.filter { STARTER_PREFIX + it !in present }
  }

  private fun addStarters(starters: List<String>) {
    val root = Path.of(ModuleRootManager.getInstance(module).contentRoots.first().path)
    // When several build files exist, build.gradle.kts wins over build.gradle, which wins over
    // pom.xml; only the first content root is searched.
    val buildFile = BUILD_FILES.map { root.resolve(it) }.firstOrNull { Files.isRegularFile(it) }
                    ?: throw IllegalStateException("No build file in $root")
    val name = buildFile.fileName.toString()
    val declarations = starters.map { declaration(name, it) }
    val text = Files.readString(buildFile)
    Files.writeString(buildFile, if (name == "pom.xml") insertBefore(text, "</dependencies>", declarations)
                                 else insertIntoBlock(text, "dependencies", declarations))
  }

  /** The test starter goes to the tests' dependencies. */
  private fun declaration(buildFileName: String, starter: String): String {
    // For build.gradle.kts, "web" becomes
    // implementation("org.springframework.boot:spring-boot-starter-web:" followed by the version
    // and "), while the test starter takes testImplementation or test scope.
    val test = starter == "test"
    return when (buildFileName) {
      "build.gradle.kts" -> "${if (test) "testImplementation" else "implementation"}(\"$BOOT_GROUP:$STARTER_PREFIX$starter:$version\")"
      "build.gradle" -> "${if (test) "testImplementation" else "implementation"} \"$BOOT_GROUP:$STARTER_PREFIX$starter:$version\""
      else -> "<dependency><groupId>$BOOT_GROUP</groupId><artifactId>$STARTER_PREFIX$starter</artifactId><version>$version</version>" +
              (if (test) "<scope>test</scope>" else "") + "</dependency>"
    }
  }

  /** Puts the lines at the end of the top-level block `name { ... }`, which is added when the file has none. */
  private fun insertIntoBlock(text: String, name: String, lines: List<String>): String {
    // The block must start at the beginning of a line, so an indented dependencies block is not
    // matched and a new block is appended instead.
    val start = Regex("""(?m)^$name\s*\{""").find(text)
                ?: return text.trimEnd() + "\n\n$name {\n" + lines.joinToString("") { "    $it\n" } + "}\n"
    var depth = 0
    // The scan starts on the opening brace, so depth is 1 right after it; the brace that brings
    // depth back to 0 closes the block, and the lines go just before it.
    for (i in start.range.last until text.length) {
      when (text[i]) {
        '{' -> depth++
        '}' -> if (--depth == 0) return text.substring(0, i) + lines.joinToString("") { "    $it\n" } + text.substring(i)
      }
    }
    throw IllegalStateException("The $name block is not closed")
  }

  private fun insertBefore(text: String, marker: String, lines: List<String>): String {
    // The first </dependencies> inside a dependencyManagement section is skipped, so new entries
    // land in the project's own dependencies.
    val managed = Regex("""(?s)<dependencyManagement>.*?</dependencyManagement>""").find(text)?.range
    var at = text.indexOf(marker)
    if (managed != null && at in managed) at = text.indexOf(marker, managed.last + 1)
    if (at < 0) throw IllegalStateException("No $marker in the build file")
    // Inserting at the start of the marker's line keeps the closing tag after the new entries;
    // with no earlier newline this is 0.
    val lineStart = text.lastIndexOf('\n', at) + 1
    return text.substring(0, lineStart) + lines.joinToString("") { "        $it\n" } + text.substring(lineStart)
  }

  companion object {
    private const val BOOT_GROUP = "org.springframework.boot"
    private const val STARTER_PREFIX = "spring-boot-starter-"
    private val BUILD_FILES = listOf("build.gradle.kts", "build.gradle", "pom.xml")

    /** The starters the project knows of (those SpringBootStartersExternalLibraryResolver suggests). */
    val STARTERS: List<String> = listOf("amqp", "batch", "cache", "data-jpa", "integration", "jdbc", "security", "test", "validation", "web", "websocket")
  }
}
