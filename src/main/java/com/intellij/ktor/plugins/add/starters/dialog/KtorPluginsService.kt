package com.intellij.ktor.plugins.add.starters.dialog

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.LibraryOrderEntry
import com.intellij.openapi.roots.ModuleRootManager
import java.nio.file.Files
import java.nio.file.Path

/** A Ktor server plugin by its artifact in the `io.ktor` group. */
data class KtorPlugin(val artifactId: String, val title: String)

/**
 * The Ktor server plugins a module can add, and their addition to the module's build file
 * (`build.gradle.kts`, `build.gradle` or `pom.xml` in its content root), in the version of the
 * module's Ktor server.
 */
@Service(Service.Level.PROJECT)
class KtorPluginsService(private val project: Project) {
  /** The known plugins that the module does not depend on yet. */
  fun getAvailablePlugins(module: Module): List<KtorPlugin> {
    val libraries = ModuleRootManager.getInstance(module).orderEntries.filterIsInstance<LibraryOrderEntry>().mapNotNull { it.libraryName }
    return KNOWN_PLUGINS.filter { plugin -> libraries.none { it.contains("io.ktor:${plugin.artifactId}:") || it.contains("io.ktor:${plugin.artifactId}-jvm:") } }
  }

  /** Adds the plugins to the build file's dependencies and gives the declarations added; the build file is returned with them. */
  fun addPlugins(module: Module, ktorVersion: String, plugins: List<KtorPlugin>): Pair<Path, List<String>> {
    val root = Path.of(ModuleRootManager.getInstance(module).contentRoots.first().path)
    val buildFile = BUILD_FILES.map { root.resolve(it) }.firstOrNull { Files.isRegularFile(it) }
                    ?: throw IllegalStateException("No build file in $root")
    val text = Files.readString(buildFile)
    val declarations = plugins.map { declaration(buildFile.fileName.toString(), it, ktorVersion) }
    val updated = if (buildFile.fileName.toString() == "pom.xml") insertBefore(text, "</dependencies>", declarations)
                  else insertIntoBlock(text, "dependencies", declarations)
    Files.writeString(buildFile, updated)
    return buildFile to declarations
  }

  private fun declaration(buildFileName: String, plugin: KtorPlugin, version: String): String = when (buildFileName) {
    "build.gradle.kts" -> "implementation(\"io.ktor:${plugin.artifactId}:$version\")"
    "build.gradle" -> "implementation \"io.ktor:${plugin.artifactId}:$version\""
    else -> "<dependency><groupId>io.ktor</groupId><artifactId>${plugin.artifactId}-jvm</artifactId><version>$version</version></dependency>"
  }

  /** Puts the lines at the end of the top-level block `name { ... }`, which is added when the file has none. */
  private fun insertIntoBlock(text: String, name: String, lines: List<String>): String {
    val start = Regex("""(?m)^$name\s*\{""").find(text)
                ?: return text.trimEnd() + "\n\n$name {\n" + lines.joinToString("") { "    $it\n" } + "}\n"
    var depth = 0
    for (i in start.range.last until text.length) {
      when (text[i]) {
        '{' -> depth++
        '}' -> if (--depth == 0) return text.substring(0, i) + lines.joinToString("") { "    $it\n" } + text.substring(i)
      }
    }
    throw IllegalStateException("The $name block is not closed")
  }

  private fun insertBefore(text: String, marker: String, lines: List<String>): String {
    val managed = Regex("""(?s)<dependencyManagement>.*?</dependencyManagement>""").find(text)?.range
    var at = text.indexOf(marker)
    if (managed != null && at in managed) at = text.indexOf(marker, managed.last + 1)
    if (at < 0) throw IllegalStateException("No $marker in the build file")
    val lineStart = text.lastIndexOf('\n', at) + 1
    return text.substring(0, lineStart) + lines.joinToString("") { "        $it\n" } + text.substring(lineStart)
  }

  companion object {
    private val BUILD_FILES = listOf("build.gradle.kts", "build.gradle", "pom.xml")

    val KNOWN_PLUGINS: List<KtorPlugin> = listOf(
      KtorPlugin("ktor-server-auth", "Authentication"),
      KtorPlugin("ktor-server-auth-jwt", "JWT authentication"),
      KtorPlugin("ktor-server-call-id", "Call ID"),
      KtorPlugin("ktor-server-call-logging", "Call logging"),
      KtorPlugin("ktor-server-compression", "Compression"),
      KtorPlugin("ktor-server-content-negotiation", "Content negotiation"),
      KtorPlugin("ktor-server-cors", "CORS"),
      KtorPlugin("ktor-server-default-headers", "Default headers"),
      KtorPlugin("ktor-server-openapi", "OpenAPI"),
      KtorPlugin("ktor-server-rate-limit", "Rate limit"),
      KtorPlugin("ktor-server-sessions", "Sessions"),
      KtorPlugin("ktor-server-status-pages", "Status pages"),
      KtorPlugin("ktor-server-swagger", "Swagger UI"),
      KtorPlugin("ktor-server-websockets", "WebSockets"),
    )

    fun getInstance(project: Project): KtorPluginsService = project.service()
  }
}
