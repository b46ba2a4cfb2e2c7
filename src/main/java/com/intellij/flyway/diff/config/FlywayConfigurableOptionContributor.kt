/*
 * Registers the five Flyway settings labels with the IDE settings search, so typing any of them
 * finds the Flyway page.
 */
package com.intellij.flyway.diff.config

import com.intellij.flyway.core.msg.FlywayResourceBundle
import com.intellij.ide.ui.search.SearchableOptionContributor
import com.intellij.ide.ui.search.SearchableOptionProcessor

class FlywayConfigurableOptionContributor : SearchableOptionContributor() {
    override fun processOptions(processor: SearchableOptionProcessor) {
        listOf(
            FlywayResourceBundle.message("migration.prefix"),
            FlywayResourceBundle.message("migration.separator"),
            FlywayResourceBundle.message("migration.description"),
            FlywayResourceBundle.message("use.flyway.without.dependency"),
            FlywayResourceBundle.message("version.pattern"),
        ).forEach {
            // Each label is both the searched text and the hit text. There is no path, and it is
            // filed under FlywayConfigurable.ID and DISPLAY_NAME. The final false turns off word
            // stemming.
            processor.addOptions(
                it,
                null,
                it,
                FlywayConfigurable.ID,
                FlywayConfigurable.DISPLAY_NAME,
                false
            )
        }
    }
}
