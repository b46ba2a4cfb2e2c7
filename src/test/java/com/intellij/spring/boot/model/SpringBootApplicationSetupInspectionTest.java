/*
 * Checks an inspection that reports annotations made redundant or misplaced by
 * @SpringBootApplication. Each case builds a module in a JUnit temporary directory, with or
 * without the Spring Boot jar as its library. It then writes App.java and any extra Java files
 * under the module's content root and runs the inspection over App.java. The problems come back as
 * strings of a message plus fix names, which the test compares. The host application is installed
 * once for the class, before any module or file is made.
 */
package com.intellij.spring.boot.model;

import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.host.HostModule;
import com.intellij.host.HostProject;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SpringBootApplicationSetupInspectionTest {
  /**
   * Shared annotation imports; callers put them after a package line, or first in the text for a
   * file in the default package.
   */
  private static final String IMPORTS = """
    import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
    import org.springframework.boot.autoconfigure.SpringBootApplication;
    import org.springframework.context.annotation.ComponentScan;
    """;

  @BeforeAll
  static void startHost() {
    ApplicationManager.setApplication(new Application());
  }

  /**
   * With withBoot the jar is copied into dir under a fixed name, and Files.copy throws if that
   * file already exists, so a second module in one test needs its own subdirectory. Without it the
   * module has no libraries at all.
   */
  private static Module module(Path dir, boolean withBoot) throws IOException {
    List<Path> libraries = withBoot
                           ? List.of(Files.copy(Path.of("src/test/resources/spring/boot3/spring-boot-3.2.0.jar"), dir.resolve("spring-boot-3.2.0.jar")))
                           : List.of();
    return HostModule.create(new HostProject(), "app", dir, libraries);
  }

  /** The messages (with the fixes' names) of the problems in a file of the module holding other Java files too. */
  private static List<String> problems(Module module, String text, String... others) {
    String root = module.getContentRoot().getPath();
    // The extra sources become Other0.java, Other1.java and so on, and are created before
    // App.java, so a package they declare already exists when App.java is inspected.
    for (int i = 0; i < others.length; i++) PsiJavaFileImpl.create(module.getProject(), root + "/Other" + i + ".java", others[i]);
    PsiJavaFileImpl file = PsiJavaFileImpl.create(module.getProject(), root + "/App.java", text);
    // Problems keep the inspection's order, each turned into one string by describe.
    return new SpringBootApplicationSetupInspection().inspectFile(file, false).stream().map(SpringBootApplicationSetupInspectionTest::describe).toList();
  }

  private static String describe(ProblemDescriptor problem) {
    // A problem without fixes is just its message; each fix appends " / " and its name, e.g. "...
    // / Delete '@EnableAutoConfiguration'".
    StringBuilder text = new StringBuilder(problem.getDescriptionTemplate());
    for (var fix : problem.getFixes()) text.append(" / ").append(fix.getName());
    return text.toString();
  }

  @Test
  void redundantScanOfTheOwnPackageAndBareAutoConfiguration(@TempDir Path dir) throws IOException {
    assertEquals(List.of("Redundant declaration: @SpringBootApplication already applies @ComponentScan to its own package / Delete '@ComponentScan(basePackages = \"a\")'",
                         "Redundant declaration: @SpringBootApplication already applies @EnableAutoConfiguration / Delete '@EnableAutoConfiguration'"),
                 problems(module(dir, true), "package a;\n" + IMPORTS + """
                   @SpringBootApplication @ComponentScan(basePackages = "a") @EnableAutoConfiguration
                   public class App {}
                   """));
  }

  @Test
  void scansThatChangeWhatIsScannedAndAutoConfigurationAttributes(@TempDir Path dir) throws IOException {
    // Scanning {"a", "b"} reaches package b, which Other0 declares, so that scan is not reported;
    // the exclude attribute on @EnableAutoConfiguration yields a problem that carries no fix.
    assertEquals(List.of("Attributes of @EnableAutoConfiguration should be given on @SpringBootApplication"),
                 problems(module(dir, true), "package a;\n" + IMPORTS + """
                   @SpringBootApplication @ComponentScan(value = {"a", "b"}) @EnableAutoConfiguration(exclude = Object.class)
                   public class App {}
                   """, "package b; public class B {}"));
    // lazyInit changes no scanned package, and nothing is reported.
    assertEquals(List.of(), problems(module(Files.createDirectory(dir.resolve("lazy")), true), "package a;\n" + IMPORTS + """
                   @SpringBootApplication @ComponentScan(lazyInit = true)
                   public class App {}
                   """));
  }

  @Test
  void defaultPackageAloneAndNothingWithoutBootOrTheAnnotation(@TempDir Path dir) throws IOException {
    // In the default package only that problem comes back; the bare @EnableAutoConfiguration
    // beside it is not flagged.
    assertEquals(List.of("@SpringBootApplication in the default package"),
                 problems(module(dir, true), IMPORTS + "@SpringBootApplication @EnableAutoConfiguration public class App {}"));
    // Without the Boot library nothing is reported, even for the @EnableAutoConfiguration that is
    // flagged when the jar is present.
    assertEquals(List.of(), problems(module(Files.createDirectory(dir.resolve("plain")), false),
                                     "package a;\n" + IMPORTS + "@SpringBootApplication @EnableAutoConfiguration public class App {}"));
    // Without @SpringBootApplication, neither @ComponentScan nor @EnableAutoConfiguration is
    // reported.
    assertEquals(List.of(), problems(module(Files.createDirectory(dir.resolve("other")), true),
                                     "package a;\n" + IMPORTS + "@ComponentScan @EnableAutoConfiguration public interface App {}"));
  }
}
