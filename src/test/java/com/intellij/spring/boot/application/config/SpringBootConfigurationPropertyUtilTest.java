/*
 * Tests which setters SpringBootConfigurationPropertyUtil links to a configuration-properties
 * prefix. One source declares an annotated class with a static nested class, a class used as a
 * nested-property field type, and two unrelated classes. The first setter of each class is passed
 * in, and the expected prefix or null is checked.
 */
package com.intellij.spring.boot.application.config;

import com.intellij.host.HostModule;
import com.intellij.host.HostProject;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class SpringBootConfigurationPropertyUtilTest {
  @BeforeAll
  static void startHost() {
    ApplicationManager.setApplication(new Application());
  }

  /**
   * Takes the first method whose name starts with "set", in getMethods order. A class without one
   * fails the test with its name.
   */
  private static PsiMethod setter(PsiClass psiClass) {
    for (PsiMethod method : psiClass.getMethods()) {
      if (method.getName().startsWith("set")) return method;
    }
    throw new AssertionError("no setter in " + psiClass.getName());
  }

  @Test
  void prefixOfTheClassItsOuterClassOrTheClassHoldingANestedField(@TempDir Path dir) throws IOException {
    // The Boot 3.2.0 jar is the module's only library.
    Path boot = Files.copy(Path.of("src/test/resources/spring/boot3/spring-boot-3.2.0.jar"), dir.resolve("spring-boot-3.2.0.jar"));
    Module module = HostModule.create(new HostProject(), "app", dir, List.of(boot));
    PsiJavaFileImpl file = PsiJavaFileImpl.create(module.getProject(), dir.resolve("a/App.java").toString(), """
      package a;
      import org.springframework.boot.context.properties.ConfigurationProperties;
      import org.springframework.boot.context.properties.NestedConfigurationProperty;
      @ConfigurationProperties(prefix = "app")
      public class App {
        @NestedConfigurationProperty private Pool pool;
        public void setName(String name) {}
        public static class Inner { public void setDepth(int depth) {} }
      }
      class Pool { public void setSize(int size) {} }
      class Loose { public void setSize(int size) {} }
      abstract class Base { public void setSize(int size) {} }
      """);
    PsiClass[] classes = file.getClasses();
    // The indices used run App, Inner, Pool, Loose, Base. App has its own prefix, Inner takes its
    // outer class's prefix, and Pool takes App's through the nested-property field. Loose and the
    // abstract Base have no link and give null.
    assertEquals("app", SpringBootConfigurationPropertyUtil.getPrefixIfRelevantPropertyMethod(setter(classes[0]), true));
    assertEquals("app", SpringBootConfigurationPropertyUtil.getPrefixIfRelevantPropertyMethod(setter(classes[1]), true));
    assertEquals("app", SpringBootConfigurationPropertyUtil.getPrefixIfRelevantPropertyMethod(setter(classes[2]), true));
    assertNull(SpringBootConfigurationPropertyUtil.getPrefixIfRelevantPropertyMethod(setter(classes[3]), true));
    assertNull(SpringBootConfigurationPropertyUtil.getPrefixIfRelevantPropertyMethod(setter(classes[4]), true));
  }
}
