package com.intellij.flyway.rt;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.FlywayException;
import org.flywaydb.core.api.configuration.FluentConfiguration;
import org.flywaydb.core.api.output.MigrateResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The main class of the "Flyway Migrate" run configuration, started in its own JVM. It takes the
 * run's settings from the system properties flyway.locations, flyway.baselineOnMigrate,
 * flyway.schemas, flyway.jdbcUrl, flyway.username and flyway.password, migrates the database and
 * prints the outcome the way Flyway's command line does, which the IDE reads back from the output.
 */
public final class IdeaFlywayRunner {
  private IdeaFlywayRunner() {
  }

  public static void main(String[] args) {
    try {
      FluentConfiguration configuration = Flyway.configure()
        .dataSource(System.getProperty("flyway.jdbcUrl"), System.getProperty("flyway.username"), System.getProperty("flyway.password"))
        .locations(locations(System.getProperty("flyway.locations", "")))
        .baselineOnMigrate(Boolean.getBoolean("flyway.baselineOnMigrate"));
      String schemas = System.getProperty("flyway.schemas");
      if (schemas != null && !schemas.isBlank()) configuration.schemas(schemas.split(","));
      MigrateResult result = configuration.load().migrate();
      String schema = result.schemaName == null || result.schemaName.isEmpty() ? "" : " \"" + result.schemaName + "\"";
      if (result.migrationsExecuted == 0) {
        System.out.println("Schema" + schema + " is up to date. No migration necessary.");
      }
      else {
        System.out.println("Successfully applied " + result.migrationsExecuted + " migration" + (result.migrationsExecuted == 1 ? "" : "s") +
                           (schema.isEmpty() ? "" : " to schema" + schema) + ", now at version v" + result.targetSchemaVersion);
      }
    }
    catch (FlywayException e) {
      System.out.println("ERROR: " + e.getMessage());
      System.exit(1);
    }
  }

  /** A location without a prefix that names a directory of this file system is a "filesystem:" one. */
  static String[] locations(String value) {
    List<String> result = new ArrayList<>();
    for (String location : value.split(",")) {
      String trimmed = location.trim();
      if (trimmed.isEmpty()) continue;
      boolean prefixed = trimmed.matches("[a-z]+:.*") && !new File(trimmed).isAbsolute();
      result.add(!prefixed && new File(trimmed).isDirectory() ? "filesystem:" + trimmed : trimmed);
    }
    return result.toArray(String[]::new);
  }
}
