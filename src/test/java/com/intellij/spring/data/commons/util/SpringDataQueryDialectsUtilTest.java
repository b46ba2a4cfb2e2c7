/*
 * Checks how SpringDataQueryDialectsUtil picks the SQL dialect for a repository method. The
 * dialect may come from a console attached to its file, from the data sources the module's Spring
 * configuration names by id, or from its URLs. Last comes a single dialect among the project's
 * data sources. A Provider extension plays the Spring configuration through static lists each test
 * sets, and PostgresDialect supplies the PostgreSQL dialect. Each test makes a fresh host project,
 * adds data sources to it and creates the repository.
 */
package com.intellij.spring.data.commons.util;

import com.intellij.database.Dbms;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.host.HostModule;
import com.intellij.host.HostProject;
import com.intellij.lang.Language;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.spring.model.SpringDataSourceInfoProvider;
import com.intellij.sql.dialects.SqlLanguageDialect;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SpringDataQueryDialectsUtilTest {
  /** A PostgreSQL dialect, as the SQL plug-in would load it. */
  static final class PostgresDialect extends SqlLanguageDialect {
    /**
     * Created once, when the class initializes.
     */
    static final PostgresDialect INSTANCE = new PostgresDialect();

    private PostgresDialect() {
      super("PostgreSQL");
    }

    @Override
    public @NotNull Dbms getDbms() {
      return Dbms.POSTGRES;
    }
  }

  /** The module's Spring configuration as the test sets it. */
  public static final class Provider implements SpringDataSourceInfoProvider {
    /**
     * The platform makes the provider from its class name, so tests reach it only through these
     * static fields; both go back to empty lists after each test.
     */
    static List<String> ids = List.of();
    static List<String> urls = List.of();

    @Override
    public boolean isAboveExplicit() {
      return false;
    }

    @Override
    public @NotNull List<String> getModuleDataSourceIds(@NotNull Module module) {
      return ids;
    }

    @Override
    public @NotNull List<String> getModuleDataSourceUrls(@NotNull Module module) {
      return urls;
    }
  }

  @TempDir
  Path root;

  @BeforeEach
  void registerProvider() {
    Application application = new Application();
    application.getExtensionArea().registerExtension("com.intellij.spring.dataSourceInfoProvider", Provider.class.getName());
    ApplicationManager.setApplication(application);
    // Touching INSTANCE builds the dialect before any test asks for one.
    assertNotNull(PostgresDialect.INSTANCE);
  }

  @AfterEach
  void noApplication() {
    ApplicationManager.setApplication(null);
    Provider.ids = List.of();
    Provider.urls = List.of();
  }

  /** A method of a repository of the module: an element in a class. */
  private PsiMethod repository(Project project) {
    // The file is created before the module whose root holds it; the first method of its only
    // class, find, is returned.
    PsiJavaFileImpl file = PsiJavaFileImpl.create(project, root.resolve("src/main/java/shop/Repo.java").toString(), "package shop; interface Repo { void find(); }");
    HostModule.create(project, "shop", root);
    return file.getClasses()[0].getMethods()[0];
  }

  @Test
  void dialectOfTheModulesDataSources() {
    Project project = new HostProject();
    DbPsiFacade.getInstance(project).addDataSource(new LocalDataSource("pg", "pg", "jdbc:postgresql://localhost/shop", "sa"));
    DbPsiFacade.getInstance(project).addDataSource(new LocalDataSource("h2", "h2", "jdbc:h2:mem:test", "sa"));
    // Only "pg" is named, so the H2 source is passed over and PostgreSQL is chosen.
    Provider.ids = List.of("pg");
    assertSame(PostgresDialect.INSTANCE, SpringDataQueryDialectsUtil.INSTANCE.getTargetSqlDialect(repository(project)));
  }

  @Test
  void dialectGuessedFromTheUrlsWhenNoIdNamesOne() {
    Project project = new HostProject();
    // No data source exists at all; a URL with host, port and query still gives PostgreSQL.
    Provider.urls = List.of("jdbc:postgresql://db:5432/shop?ssl=true");
    assertSame(PostgresDialect.INSTANCE, SpringDataQueryDialectsUtil.INSTANCE.getTargetSqlDialect(repository(project)));
  }

  @Test
  void projectFallbackTakesOnlyASingleDialect() {
    Project one = new HostProject();
    // A single PostgreSQL source, with no ids or URLs from the provider, falls back to its
    // dialect.
    DbPsiFacade.getInstance(one).addDataSource(new LocalDataSource("pg", "pg", "jdbc:postgresql://localhost/shop", "sa"));
    assertSame(PostgresDialect.INSTANCE, SpringDataQueryDialectsUtil.INSTANCE.getTargetSqlDialect(repository(one)));
    // plain SQL (no dialect of H2 is loaded) does not count in the fallback
    Project none = new HostProject();
    DbPsiFacade.getInstance(none).addDataSource(new LocalDataSource("h2", "h2", "jdbc:h2:mem:test", "sa"));
    assertNull(SpringDataQueryDialectsUtil.INSTANCE.getTargetSqlDialect(repository(none)));
  }

  @Test
  void consoleDialectComesFirst() {
    Project project = new HostProject();
    PsiMethod repository = repository(project);
    LocalDataSource postgres = new LocalDataSource("pg", "pg", "jdbc:postgresql://localhost/shop", "sa");
    // The Postgres session is attached as a console to the repository's file only; no data source
    // is added and the provider names none, so the dialect can only come from the console.
    JdbcConsoleProvider.attachConsole(project, DatabaseSessionManager.getSession(project, postgres, "console"),
                                      repository.getContainingFile().getVirtualFile());
    Language dialect = SpringDataQueryDialectsUtil.INSTANCE.getTargetSqlDialect(repository);
    assertSame(PostgresDialect.INSTANCE, dialect);
  }
}
