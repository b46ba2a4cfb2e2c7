/*
 * Tests how PhysicalNamingStrategy is chosen and applied. fromFqn maps the class names of known
 * strategies to shared instances and unknown names to null. getInstance follows the project's
 * CustomStrategyConfig when one is set; otherwise it picks Spring Boot's strategy if
 * SpringApplication is present, else the camel-case one if Micronaut is present, else the standard
 * one. The Custom setting is served by a CustomPhysicalNamingStrategyProvider extension, falling
 * back to standard without one. The compare methods convert the logical name with the strategy and
 * ignore case unless the physical name is quoted.
 */
package com.intellij.jpa.jpb.model.liquibase.ns;

import com.intellij.host.HostProject;
import com.intellij.jpa.jpb.model.config.CustomStrategyConfig;
import com.intellij.jpa.jpb.model.config.CustomStrategyState.PhysicalNamingStrategyEnum;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PhysicalNamingStrategyTest {
  /**
   * Each fully qualified name becomes an empty public class in its package, so framework detection
   * finds it. For example, org.springframework.boot.SpringApplication becomes
   * SpringApplication.java in package org.springframework.boot. A name without a dot makes
   * substring(0, -1) throw.
   */
  private static Project projectWith(String... classes) {
    Project project = new HostProject();
    for (String fqn : classes) {
      int dot = fqn.lastIndexOf('.');
      PsiJavaFileImpl.create(project, fqn.substring(dot + 1) + ".java",
                             "package " + fqn.substring(0, dot) + "; public class " + fqn.substring(dot + 1) + " {}");
    }
    return project;
  }

  @AfterEach
  void noApplication() {
    ApplicationManager.setApplication(null);
  }

  @Test
  void namesOfAnEntityByEachStrategy() {
    PhysicalNamingStrategy spring = PhysicalNamingStrategy.fromFqn("org.springframework.boot.orm.jpa.hibernate.SpringPhysicalNamingStrategy");
    // Camel case becomes snake case: OrderLine gives order_line and productCode gives
    // product_code.
    assertEquals("order_line", spring.toTableName("OrderLine"));
    assertEquals("product_code", spring.toColumnName("productCode"));
    // A run of capitals gets no underscores inside it, so URLPath gives urlpath; the dot in a.b
    // becomes an underscore.
    assertEquals("urlpath", spring.toColumnName("URLPath"));
    assertEquals("a_b", spring.toSchemaName("a.b"));
    PhysicalNamingStrategy standard = PhysicalNamingStrategy.fromFqn("org.hibernate.boot.model.naming.PhysicalNamingStrategyStandardImpl");
    // The standard strategy keeps the name as written.
    assertEquals("OrderLine", standard.toTableName("OrderLine"));
    assertSame(CamelCaseToUnderscoresNamingStrategy.INSTANCE,
               PhysicalNamingStrategy.fromFqn("io.micronaut.data.hibernate.naming.DefaultPhysicalNamingStrategy"));
    // A quoted name passes unchanged, quotes and case included.
    assertEquals("\"OrderLine\"", CamelCaseToUnderscoresNamingStrategy.INSTANCE.toTableName("\"OrderLine\""));
    // An unknown class name gives null, not a fallback strategy.
    assertNull(PhysicalNamingStrategy.fromFqn("com.example.MyStrategy"));
  }

  @Test
  void defaultFollowsTheProjectsFrameworksSpringFirst() {
    // A project with no framework classes gets the standard strategy.
    assertSame(PhysicalNamingStrategyStandardImpl.INSTANCE, PhysicalNamingStrategy.getInstance(projectWith(), null));
    // When both Spring Boot and Micronaut classes are present, Spring wins.
    assertSame(SpringPhysicalNamingStrategy.INSTANCE,
               PhysicalNamingStrategy.getInstance(projectWith("org.springframework.boot.SpringApplication",
                                                              "io.micronaut.data.annotation.Repository"), null));
    assertSame(CamelCaseToUnderscoresNamingStrategy.INSTANCE,
               PhysicalNamingStrategy.getInstance(projectWith("io.micronaut.data.annotation.Repository"), null));
  }

  @Test
  void configuredStrategyWinsAndCustomFallsBackToStandard() {
    Project spring = projectWith("org.springframework.boot.SpringApplication");
    // The configured strategy overrides detection, even in a Spring project.
    CustomStrategyConfig.getInstance(spring).getState().setPhysicalNamingStrategy(PhysicalNamingStrategyEnum.PhysicalNamingStrategyStandardImpl);
    assertSame(PhysicalNamingStrategyStandardImpl.INSTANCE, PhysicalNamingStrategy.getInstance(spring, null));

    Project custom = projectWith();
    CustomStrategyConfig.getInstance(custom).getState().setPhysicalNamingStrategy(PhysicalNamingStrategyEnum.Custom);
    // Custom with no provider registered falls back to standard.
    assertSame(PhysicalNamingStrategyStandardImpl.INSTANCE, PhysicalNamingStrategy.getInstance(custom, null));

    Application application = new Application();
    // The extension is registered on a new Application by extension point name and class name.
    // That application must be current before getInstance runs, or the provider is not found.
    application.getExtensionArea().registerExtension("com.intellij.jpa.customPhysicalNamingStrategyProvider", UpperCaseProvider.class.getName());
    ApplicationManager.setApplication(application);
    Project provided = projectWith();
    CustomStrategyConfig.getInstance(provided).getState().setPhysicalNamingStrategy(PhysicalNamingStrategyEnum.Custom);
    // ORDERLINE shows that the provider's strategy was used.
    assertEquals("ORDERLINE", PhysicalNamingStrategy.getInstance(provided, null).toTableName("OrderLine"));
    // The call succeeds because UpperCaseProvider's setStrategyFqn returns true.
    assertTrue(CustomPhysicalNamingStrategyProvider.setCustomPhysicalNamingStrategyFqn(provided, "x"));
  }

  @Test
  void comparisonsApplyTheStrategyAndQuotesKeepCase() {
    PhysicalNamingStrategy spring = SpringPhysicalNamingStrategy.INSTANCE;
    // compareTable converts the logical name first: OrderLine becomes order_line, which equals the
    // physical name.
    assertTrue(spring.compareTable("OrderLine", "order_line"));
    // An unquoted physical name is compared ignoring case, so ORDER_LINE matches order_line.
    assertTrue(spring.compareLogicalWithPhysicalTableNames("OrderLine", "ORDER_LINE"));
    // A quoted physical name keeps its case, so "ORDER_LINE" does not match order_line.
    assertFalse(spring.compareLogicalWithPhysicalTableNames("OrderLine", "\"ORDER_LINE\""));
    assertTrue(spring.compareLogicalWithPhysicalColumnNames("productCode", "\"product_code\""));
    // A null physical name never matches.
    assertFalse(spring.compareColumn("productCode", null));
    // A fresh project with no provider registered: a non-null name reports false, while null
    // reports true.
    assertFalse(CustomPhysicalNamingStrategyProvider.setCustomPhysicalNamingStrategyFqn(new HostProject(), "x"));
    assertTrue(CustomPhysicalNamingStrategyProvider.setCustomPhysicalNamingStrategyFqn(new HostProject(), null));
  }

  /** A custom strategy that upper-cases every name. */
  public static final class UpperCaseProvider implements CustomPhysicalNamingStrategyProvider {
    /**
     * Public, static and with an implicit no-argument constructor, so it can be registered by
     * class name. Every method goes through toCatalogName, so null stays null and any other name
     * is upper-cased.
     */
    @Override
    public @Nullable PhysicalNamingStrategy getCustomPhysicalNamingStrategy(@NotNull Project project) {
      return new PhysicalNamingStrategy() {
        @Override public String toCatalogName(String name) { return name == null ? null : name.toUpperCase(); }
        @Override public String toSchemaName(String name) { return toCatalogName(name); }
        @Override public String toTableName(String name) { return toCatalogName(name); }
        @Override public String toSequenceName(String name) { return toCatalogName(name); }
        @Override public String toColumnName(String name) { return toCatalogName(name); }
      };
    }

    @Override
    public boolean setStrategyFqn(@NotNull Project project, @Nullable String strategyFqn) {
      return true;
    }
  }
}
