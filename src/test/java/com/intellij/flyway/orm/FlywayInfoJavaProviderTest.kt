/*
 * Tests FlywayInfoJavaProvider.getFlywayConfigsForModule on a pom.xml whose flyway-maven-plugin
 * configuration each test supplies. The helper writes the pom, opens a HostProject over the
 * temporary directory and reads the configs of its single module. The tests check which values
 * come from the plugin's configuration, which take defaults, and that no config results without a
 * url.
 */
package com.intellij.flyway.orm

import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.module.ModuleManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** Flyway configs taken from the flyway-maven-plugin of a module's pom.xml. */
class FlywayInfoJavaProviderTest {
  @TempDir
  lateinit var dir: Path

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
  }

  @AfterEach
  fun tearDown() {
    ApplicationManager.setApplication(null)
  }

  private fun configs(configuration: String): List<Pair<String?, com.intellij.flyway.core.FlywayProjectConfigs>> {
    // maven-compiler-plugin comes first, so the provider has to find the Flyway plugin among
    // others rather than take the first plugin.
    Files.writeString(dir.resolve("pom.xml"), """
      <project xmlns="http://maven.apache.org/POM/4.0.0">
        <groupId>shop</groupId><artifactId>shop</artifactId><version>1.0</version>
        <build><plugins>
          <plugin><artifactId>maven-compiler-plugin</artifactId></plugin>
          <plugin>
            <groupId>org.flywaydb</groupId><artifactId>flyway-maven-plugin</artifactId><version>13.13.0</version>
            <configuration>$configuration</configuration>
          </plugin>
        </plugins></build>
      </project>""".trimIndent())
    // single() fails unless the pom yields exactly one module.
    val module = ModuleManager.getInstance(HostProject(dir.toString())).modules.single()
    return FlywayInfoJavaProvider().getFlywayConfigsForModule(module)
  }

  @Test
  fun `the plugin configuration gives url, locations and naming`() {
    val (name, config) = configs("""
      <url>jdbc:postgresql://127.0.0.1:5432/shop</url>
      <locations><location>filesystem:db/a</location><location>classpath:db/b</location></locations>
      <baselineOnMigrate>true</baselineOnMigrate>""").single()
    // Configs from the plugin carry no name; the name is the first part of each pair.
    assertEquals(null, name)
    assertEquals("jdbc:postgresql://127.0.0.1:5432/shop", config.url)
    // The location elements are joined by commas in pom order.
    assertEquals("filesystem:db/a,classpath:db/b", config.locations)
    assertEquals(true, config.baselineOnMigrate)
    // Prefix and table are not set in this pom, so these are the defaults the config carries.
    assertEquals("V", config.sqlMigrationPrefix)
    assertEquals("flyway_schema_history", config.table)
  }

  @Test
  fun `the migration prefix and separator are the plugin's own, not those of its placeholders`() {
    val (_, config) = configs("""
      <url>jdbc:postgresql://127.0.0.1:5432/shop</url>
      <sqlMigrationPrefix>M</sqlMigrationPrefix><sqlMigrationSeparator>_</sqlMigrationSeparator>
      <placeholderPrefix>#[</placeholderPrefix>""").single()
    // placeholderPrefix is set to #[ here and must not be taken for sqlMigrationPrefix.
    assertEquals("M", config.sqlMigrationPrefix)
    assertEquals("_", config.sqlMigrationSeparator)
  }

  @Test
  fun `a plugin without a url gives no config`() {
    // Locations alone give an empty list rather than a config without a url.
    assertEquals(emptyList<Any>(), configs("<locations><location>filesystem:db/a</location></locations>"))
  }
}
