/*
 * Tests the usage metrics collected for Spring Boot projects. A module is built from a temporary
 * folder holding copies of a Boot jar and configuration files in main and test resources. It also
 * gets a library jar with its own application.yml and a Java source using configuration-properties
 * annotations. The metrics' string forms are compared in order. A project without Boot gives no
 * metrics.
 */
package com.intellij.spring.boot;

import com.intellij.host.HostModule;
import com.intellij.host.HostProject;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringBootFeatureUsagesCollectorTest {
  @BeforeAll
  static void startHost() {
    // A fresh application is installed once for the class, before any host module is created.
    ApplicationManager.setApplication(new Application());
  }

  private static List<String> metrics(Project project) {
    // Metrics are compared as strings, so both their order and their text are checked.
    return new SpringBootFeatureUsagesCollector().getMetrics(project).stream().map(MetricEvent::toString).toList();
  }

  @Test
  void configurationFilesPropertiesClassesAndDevtoolsOfBootModules(@TempDir Path dir) throws IOException {
    Path app = Files.createDirectories(dir.resolve("app"));
    Path bootJar = Path.of("src/test/resources/spring/keys/shop/lib/spring-boot-3.2.0.jar");
    Path boot = Files.copy(bootJar, app.resolve("spring-boot-3.2.0.jar"));
    // The same jar under a devtools name is the only devtools input, and it yields the
    // spring.boot.dev.tools metric.
    Path devtools = Files.copy(bootJar, app.resolve("spring-boot-devtools-3.2.0.jar"));
    Files.createDirectories(app.resolve("src/main/resources"));
    Files.writeString(app.resolve("src/main/resources/application.yml"), "a: 1\n");
    Files.createDirectories(app.resolve("src/main/resources/config"));
    Files.writeString(app.resolve("src/main/resources/config/application.yml"), "b: 2\n");
    // neither tests nor libraries are counted
    Files.createDirectories(app.resolve("src/test/resources"));
    Files.writeString(app.resolve("src/test/resources/bootstrap.properties"), "c=3\n");
    Path defaults = app.resolve("shop-defaults-1.0.jar");
    // Closing the stream writes the zip's central directory; without it the jar could not be read.
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(defaults))) {
      out.putNextEntry(new ZipEntry("application.yml"));
      out.write("d: 4\n".getBytes());
    }
    HostModule module = HostModule.create(new HostProject(), "app", app, List.of(boot, devtools, defaults));
    PsiJavaFileImpl.create(module.getProject(), app.resolve("src/main/java/a/Props.java").toString(), """
      package a;
      import org.springframework.boot.context.properties.ConfigurationProperties;
      import org.springframework.boot.context.properties.NestedConfigurationProperty;
      @ConfigurationProperties("a")
      public class Props {
        @NestedConfigurationProperty private Pool pool;
        @ConfigurationProperties("b") public Pool otherPool() { return null; }
        public static class Pool { }
      }
      """);
    // The two application.yml files in main resources give count=2 files=2. The class annotation,
    // the nested field and the annotated method count one each, and there is one Boot module.
    assertEquals(List.of("spring.boot.dev.tools",
                         "configuration.file name=application extension=yml count=2 files=2",
                         "configuration.properties count=1 files=1",
                         "nested.configuration.properties count=1 files=1",
                         "configuration.properties.methods count=1 files=1",
                         "spring.boot.modules.per.project count=1 modules=1"),
                 metrics(module.getProject()));
  }

  @Test
  void projectsWithoutBootHaveNoMetrics(@TempDir Path dir) {
    // A module with no libraries gives an empty list.
    HostModule module = HostModule.create(new HostProject(), "plain", dir, List.of());
    assertTrue(metrics(module.getProject()).isEmpty());
  }
}
