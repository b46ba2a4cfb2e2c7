/*
 * Checks how migration file names become comparable version numbers, under the default prefix and
 * separator and under a custom pair.
 */
package com.intellij.flyway.core

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Versions of migration file names, as the SQL resolve and the project view order them. */
class FlywayProjectConfigsTest {
  private val config = FlywayProjectConfigs.DEFAULT_CONFIG

  @Test
  fun `versions compare part by part as numbers`() {
    // Underscore and dot both separate version parts, and the parts compare as numbers: 1_9 is
    // below 1.10 because 9 < 10, though as text 10 would sort first.
    val v19 = config.getScriptNumber("V1_9__a.sql")!!
    val v110 = config.getScriptNumber("V1.10__b.sql")!!
    assertTrue(v19 < v110)
    assertTrue(v110 < config.getScriptNumber("V2__c.sql")!!)
    // A trailing zero part does not change the version, so 1 and 1.0 are equal.
    assertEquals(config.getScriptNumber("V1__a.sql"), config.getScriptNumber("V1.0__b.sql"))
  }

  @Test
  fun `names that are no versioned migration give no number`() {
    assertNull(config.getScriptNumber("R__view.sql"))
    assertNull(config.getScriptNumber("V1_create.sql"))
    assertNull(config.getScriptNumber("V__x.sql"))
    assertNull(config.getScriptNumber("Vx__y.sql"))
    // With the second argument true, a name with an empty description gives no number; without it,
    // V1__.sql still yields version 1.
    assertNull(config.getScriptNumber("V1__.sql", true))
    assertEquals("1", config.getScriptNumber("V1__.sql").toString())
    assertEquals("3", config.copy(sqlMigrationPrefix = "M", sqlMigrationSeparator = "-").getScriptNumber("M3-x.sql").toString())
  }
}
