/*
 * Tests the Flyway settings page that the single databaseConfigurableProvider extension gives for
 * a project. reset fills its text fields from FlywayState, edits make isModified true, and apply
 * writes trimmed values back. The tests also check that settings search finds the page through its
 * labels. They check that the version pattern field's popup offers common patterns and puts the
 * chosen one into the field.
 */
package com.intellij.flyway.diff.config

import com.intellij.flyway.core.util.FlywayConfig
import com.intellij.host.FlywayJobs
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.ide.ui.search.SearchableOptionContributor
import com.intellij.ide.ui.search.SearchableOptionProcessor
import com.intellij.liquibase.orm.extension.DatabaseConfigurableProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionPointName
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import javax.swing.JTextField

/** The Flyway settings page, as the database settings provider of plugin.xml gives it. */
class FlywayConfigurableTest {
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

  @Test
  fun `typed prefix, pattern and separator are saved trimmed into FlywayState`() {
    val project = HostProject(dir.toString())
    // single() fails unless exactly one provider is registered.
    val configurable = ExtensionPointName.create<DatabaseConfigurableProvider>("com.intellij.liquibase.databaseConfigurableProvider")
      .extensionList.single().getConfigurable(project)
    // createComponent builds the fields before reset fills them. In order, they hold prefix,
    // pattern, separator and description.
    val fields = FlywayJobs.components(configurable.createComponent(), JTextField::class.java)
    configurable.reset()
    // Defaults read from FlywayState: V, an increment from 1 by 1, __, and an empty description.
    assertEquals(listOf("V", "#increment(1, 1, \"0\")", "__", ""), fields.map { it.text })
    assertFalse(configurable.isModified)

    // " M " is stored as "M", because values are trimmed on apply.
    fields[0].text = " M "
    fields[1].text = "#increment(100, 10, \"000\")"
    fields[2].text = "_"
    assertTrue(configurable.isModified)
    configurable.apply()
    val state = FlywayConfig.getInstance(project).state
    assertEquals(listOf("M", "#increment(100, 10, \"000\")", "_"), listOf(state.flywayMigrationPrefix, state.flywayVersionPattern, state.flywayMigrationSeparator))
    // After apply, the fields equal the state again.
    assertFalse(configurable.isModified)
  }

  @Test
  fun `settings search finds the page by its field labels`() {
    val processor = SearchableOptionProcessor()
    ExtensionPointName.create<SearchableOptionContributor>("com.intellij.search.optionContributor").extensionList
      .filterIsInstance<FlywayConfigurableOptionContributor>().single().processOptions(processor)
    // Every option found belongs to the Flyway page's id.
    assertEquals(setOf(FlywayConfigurable.ID), processor.options.map { it.configurableId }.toSet())
    assertTrue(processor.options.any { it.text == "Version pattern" })
  }

  @Test
  fun `the version pattern field offers the common patterns and takes the one chosen`() {
    val field = FlywayVersionPatternField()
    field.text = "#increment(1, 1, \"0\")"
    // The field's single extension opens the pattern popup when clicked.
    field.extensions.single().actionOnClick.run()
    val popup = com.intellij.openapi.ui.popup.JBPopupFactory.getInstance().lastShownPopup
    // The popup offers 10 patterns. Each is rendered with sample versions: "000" pads 1 to 001.
    assertEquals(10, popup.items.size)
    assertEquals("#increment(1, 1, \"000\")  (001, 002, 003, 004)", popup.render(popup.items[2]))
    popup.choose(popup.items[2])
    // Choosing an item puts only the pattern into the field, without its sample.
    assertEquals("#increment(1, 1, \"000\")", field.text)
  }
}
