/*
 * Tests adding Ktor plugin dependencies to a module's build file, both through the dialog and by
 * calling KtorPluginsService directly. It also tests reading the module's Ktor server version. The
 * module helper writes a build file into the temporary folder and imports that folder as a module
 * of the shared project. The rewritten build file is then compared as text.
 */
package com.intellij.ktor.plugins.add.starters.dialog

import com.intellij.host.HostModule
import com.intellij.host.HostProject
import com.intellij.ktor.getKtorServerVersion
import com.intellij.ktor.hasKtorServerLibrary
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.JCheckBox

class KtorPluginsDialogWrapperTest {
  @TempDir
  lateinit var dir: Path
  private val project = HostProject()

  private fun module(buildFile: String, text: String): HostModule {
    Files.writeString(dir.resolve(buildFile), text)
    // Each call re-imports the whole folder, so any build file left there from an earlier call is
    // imported too.
    return HostModule.importBuildFile(project, dir)
  }

  @Test
  fun `the plugins ticked in the dialog go into the Gradle dependencies in the module's Ktor version`() {
    val module = module("build.gradle.kts", """
      dependencies {
          implementation("io.ktor:ktor-server-core-jvm:3.0.3")
          implementation("io.ktor:ktor-server-cors:3.0.3")
          testImplementation(kotlin("test"))
      }

      kotlin { jvmToolchain(21) }
    """.trimIndent())
    // The version comes from the ktor-server-core-jvm dependency, here 3.0.3.
    val version = getKtorServerVersion(module)!!
    val dialog = KtorPluginsDialogWrapper(module, version)
    val boxes = dialog.contentPanel.components.filterIsInstance<JCheckBox>()
    // CORS is already a dependency of the module, so the dialog has no checkbox for it.
    assertFalse(boxes.any { it.text == "CORS" }, "a plugin the module has is not offered")
    boxes.first { it.text == "Call logging" }.isSelected = true
    // On OK the ticked plugin is added as the last line inside dependencies. It uses the same
    // indent and the core's version 3.0.3, and the Gradle artifact has no -jvm suffix.
    dialog.clickOk()
    assertEquals("""
      dependencies {
          implementation("io.ktor:ktor-server-core-jvm:3.0.3")
          implementation("io.ktor:ktor-server-cors:3.0.3")
          testImplementation(kotlin("test"))
          implementation("io.ktor:ktor-server-call-logging:3.0.3")
      }

      kotlin { jvmToolchain(21) }
    """.trimIndent(), Files.readString(dir.resolve("build.gradle.kts")))
  }

  @Test
  fun `Maven dependencies go before the end of the dependencies, and a Groovy build file without them gets the block`() {
    val maven = module("pom.xml", """
      <project>
        <dependencies>
          <dependency>
            <groupId>io.ktor</groupId>
            <artifactId>ktor-server-core-jvm</artifactId>
            <version>2.3.12</version>
          </dependency>
        </dependencies>
      </project>
    """.trimIndent())
    val plugin = KtorPluginsService.KNOWN_PLUGINS.first { it.artifactId == "ktor-server-sessions" }
    // For Maven, the sessions plugin becomes a one-line dependency element. It takes the -jvm
    // artifact suffix and the core's version 2.3.12, and it goes after the last dependency and
    // before the closing dependencies tag.
    KtorPluginsService.getInstance(project).addPlugins(maven, getKtorServerVersion(maven)!!, listOf(plugin))
    assertTrue(Files.readString(dir.resolve("pom.xml")).contains(
      "    </dependency>\n" +
      "        <dependency><groupId>io.ktor</groupId><artifactId>ktor-server-sessions-jvm</artifactId><version>2.3.12</version></dependency>\n" +
      "  </dependencies>"))
    // Deleting pom.xml leaves only build.gradle for the next import.
    Files.delete(dir.resolve("pom.xml"))

    val groovy = module("build.gradle", "plugins { id 'application' }\n")
    // A Groovy file with no dependencies block gets one appended after a blank line. The block
    // uses Groovy string syntax, takes the version passed in, and has no -jvm suffix.
    KtorPluginsService.getInstance(project).addPlugins(groovy, "3.0.3", listOf(plugin))
    assertEquals("plugins { id 'application' }\n\ndependencies {\n    implementation \"io.ktor:ktor-server-sessions:3.0.3\"\n}\n",
                 Files.readString(dir.resolve("build.gradle")))
  }

  @Test
  fun `Maven dependencies go into the module's dependencies, not into a dependency management before them`() {
    val maven = module("pom.xml", """
      <project>
        <dependencyManagement>
          <dependencies>
            <dependency><groupId>io.ktor</groupId><artifactId>ktor-bom</artifactId><version>3.0.3</version></dependency>
          </dependencies>
        </dependencyManagement>
        <dependencies>
          <dependency><groupId>io.ktor</groupId><artifactId>ktor-server-core-jvm</artifactId><version>3.0.3</version></dependency>
        </dependencies>
      </project>
    """.trimIndent())
    val plugin = KtorPluginsService.KNOWN_PLUGINS.first { it.artifactId == "ktor-server-cors" }
    KtorPluginsService.getInstance(project).addPlugins(maven, "3.0.3", listOf(plugin))
    // Although a dependencyManagement section with its own dependencies comes first, the plugin
    // lands in the project-level dependencies, right after the core and before the closing project
    // tag.
    assertTrue(Files.readString(dir.resolve("pom.xml")).contains(
      "<artifactId>ktor-server-core-jvm</artifactId><version>3.0.3</version></dependency>\n" +
      "        <dependency><groupId>io.ktor</groupId><artifactId>ktor-server-cors-jvm</artifactId><version>3.0.3</version></dependency>\n" +
      "  </dependencies>\n</project>"))
  }

  @Test
  fun `only the Ktor server core library gives the version`() {
    // With only the Ktor client core there is no server version and no server library.
    // hasKtorServerLibrary is also false on a null module.
    val module = module("build.gradle.kts", """dependencies { implementation("io.ktor:ktor-client-core:3.0.3") }""")
    assertNull(getKtorServerVersion(module))
    assertFalse(module.hasKtorServerLibrary())
    assertFalse(null.hasKtorServerLibrary())
  }
}
