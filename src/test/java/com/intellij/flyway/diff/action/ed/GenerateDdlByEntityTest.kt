/*
 * Tests the "DDL by entity" job. FlywayJobs.ddlByEntity takes a project directory and an entity
 * class, optionally followed by a save type and its target. The tests compare the DDL that ends up
 * in a file, on the clipboard or in printed console output. Before each test, setUp copies the
 * sample project from the test resources into a fresh temporary directory. The last test builds
 * DdlChangeLogTreeBuilder directly to check how the DDL's file is named with and without Flyway
 * detected.
 */
package com.intellij.flyway.diff.action.ed

import com.intellij.flyway.core.util.FlywayConfig
import com.intellij.host.FlywayJobs
import com.intellij.host.HostProject
import com.intellij.host.Launcher
import com.intellij.jpa.jpb.model.config.JpaBuddyIdeaProjectConfig
import com.intellij.jpa.jpb.model.core.model.dbprop.MockDbProperties
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.orm.jpa.JpaOrmFramework
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ide.CopyPasteManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.datatransfer.DataFlavor
import java.nio.file.Files
import java.nio.file.Path

/** "DDL by entity" from the gutter of an entity of the sample project: the dialog's preview and what OK saves. */
class GenerateDdlByEntityTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Expected DDL for shop.Customer: its own table, then the customers_tags join table, then the
   * two collection tables. It is compared as a whole, so order, spacing and blank lines all count.
   */
  private val ddl = """
    CREATE TABLE customers
    (
        id BIGINT NOT NULL,
        fullName VARCHAR(255),
        loyaltyPoints INT NOT NULL,
        balance DECIMAL(19, 2),
        city VARCHAR(255),
        CONSTRAINT pk_customers PRIMARY KEY (id)
    );

    CREATE TABLE customers_tags
    (
        Customer_id BIGINT NOT NULL,
        tags_id BIGINT NOT NULL,
        CONSTRAINT pk_customers_tags PRIMARY KEY (Customer_id, tags_id)
    );

    CREATE TABLE Customer_nicknames
    (
        Customer_id BIGINT NOT NULL,
        nicknames VARCHAR(255)
    );

    CREATE TABLE Address_phones
    (
        Address_id BIGINT NOT NULL,
        phones VARCHAR(255)
    );
  """.trimIndent()

  @BeforeEach
  fun setUp() {
    Launcher.loadPlugins()
    // A relative Path resolves against the working directory, so the tests need to run from the
    // module root.
    val source = Path.of("src/test/resources/flyway/ddlbyentity")
    // Files.walk visits a directory before its entries, so each folder exists before files are
    // copied into it. The source root relativizes to an empty path, which resolves to dir itself.
    Files.walk(source).use { paths ->
      paths.forEach { path -> source.relativize(path).toString().let { if (Files.isDirectory(path)) Files.createDirectories(dir.resolve(it)) else Files.copy(path, dir.resolve(it)) } }
    }
  }

  @AfterEach
  fun tearDown() {
    ApplicationManager.setApplication(null)
  }

  @Test
  fun `the job writes the DDL of the entity's table, join table and collection tables to the file offered`() {
    FlywayJobs.ddlByEntity(listOf(dir.toString(), "shop.Customer"))
    // With no save type given, the file is ddl_ followed by the class name with its dots turned
    // into underscores.
    assertEquals(ddl, Files.readString(dir.resolve("ddl_shop_Customer.sql")))
  }

  @Test
  fun `OK appends to a file of that name after a newline, the clipboard takes the DDL without a file, so does the console chosen`() {
    Files.writeString(dir.resolve("schema.sql"), "-- kept")
    FlywayJobs.ddlByEntity(listOf(dir.toString(), "shop.Customer", "File", "schema.sql"))
    // The existing "-- kept" stays, followed by a newline and then the DDL.
    assertEquals("-- kept\n$ddl", Files.readString(dir.resolve("schema.sql")))

    FlywayJobs.ddlByEntity(listOf(dir.toString(), "shop.Tag", "Clipboard"))
    assertEquals("CREATE TABLE Tag\n(\n    id BIGINT NOT NULL,\n    label VARCHAR(255),\n    CONSTRAINT pk_Tag PRIMARY KEY (id)\n);",
                 CopyPasteManager.getInstance().getContents<String>(DataFlavor.stringFlavor))
    // Saving to the clipboard writes no default file.
    assertFalse(Files.exists(dir.resolve("ddl_shop_Tag.sql")))

    val out = java.io.ByteArrayOutputStream()
    val stdout = System.out
    // System.out is redirected to read what the console save type prints. The finally block puts
    // it back even when the job throws.
    System.setOut(java.io.PrintStream(out, true))
    try {
      FlywayJobs.ddlByEntity(listOf(dir.toString(), "shop.Tag", "DatabaseConsole", "jdbc:postgresql://127.0.0.1:5432/shop?ssl=false", "postgres"))
    }
    finally {
      System.setOut(stdout)
    }
    // The printed target is the URL without its ?ssl=false query, followed by the user in
    // parentheses.
    assertTrue(out.toString().contains("console of jdbc:postgresql://127.0.0.1:5432/shop (postgres):\n  CREATE TABLE Tag\n"), out.toString())
    assertFalse(Files.exists(dir.resolve("ddl_shop_Tag.sql")))
  }

  @Test
  fun `the directory field shows the folder relative to the module's and saves into the folder typed there`() {
    val out = java.io.ByteArrayOutputStream()
    val stdout = System.out
    System.setOut(java.io.PrintStream(out, true))
    try {
      FlywayJobs.ddlByEntity(listOf(dir.toString(), "shop.Tag", "File", "sql/tag.sql"))
    }
    finally {
      System.setOut(stdout)
    }
    // The directory field shows "" for the module's own folder, which is the temporary directory.
    assertTrue(out.toString().contains("directory: \"\" = $dir\n"), out.toString())
    assertTrue(Files.readString(dir.resolve("sql/tag.sql")).startsWith("CREATE TABLE Tag\n"))
    // The file goes into the sql folder typed in the name, not the module root.
    assertFalse(Files.exists(dir.resolve("tag.sql")))
  }

  @Test
  fun `the DDL's file is named by the Flyway settings with Flyway, else after the init-DDL setting`() {
    val project = HostProject(dir.toString())
    // A builder for PostgreSQL, built straight from the project and not through the dialog.
    val builder = MyDiffGeneratorHandler.DdlChangeLogTreeBuilder(project, JpaOrmFramework, dbProperties = MockDbProperties(DbType("postgresql")))
    // the project's libraries are the host's class path, which has Flyway; without them Flyway is not detected
    val classPath = System.getProperty("java.class.path")
    try {
      // With an empty class path, Flyway is not detected, so the name falls back to the init-DDL
      // setting.
      System.setProperty("java.class.path", "")
      // With init-DDL off, the name is update-schema; with it on, the name is init-schema.
      assertEquals("update-schema", builder.generateVersionedName(null))
      JpaBuddyIdeaProjectConfig.getInstance(project).isInitGenerateDdl = true
      assertEquals("init-schema", builder.generateVersionedName(null))
      FlywayConfig.getInstance(project).state.useFlywayForce = true
      // Forcing Flyway gives a versioned name even without detection: V1__, since there are no
      // migrations.
      assertEquals("V1__", builder.generateVersionedName(null))
    }
    finally {
      System.setProperty("java.class.path", classPath)
    }
    FlywayConfig.getInstance(project).state.useFlywayForce = false
    // With the class path restored, Flyway is detected, so the name is still V1__ with the force
    // flag off.
    assertEquals("V1__", builder.generateVersionedName(null))
  }
}
