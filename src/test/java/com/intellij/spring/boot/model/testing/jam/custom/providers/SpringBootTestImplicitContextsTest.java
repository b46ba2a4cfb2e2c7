/*
 * Checks two providers that add implicit models to the Spring context of a Boot test class: one
 * for testing beans such as TestRestTemplate, one for configuration properties classes. Each test
 * writes sources into a module with the Boot jar as library and finds the test class. It wraps
 * that class as a SpringBootstrapWithTest and lists the beans of every model the provider returns.
 * An empty list means no model at all, while "[]" is a model without beans.
 */
package com.intellij.spring.boot.model.testing.jam.custom.providers;

import com.intellij.host.HostModule;
import com.intellij.host.HostProject;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.boot.model.testing.jam.SpringBootstrapWithTest;
import com.intellij.spring.model.jam.testContexts.SpringTestingImplicitContextsProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SpringBootTestImplicitContextsTest {
  /**
   * Gives the module a TestRestTemplate class in its Boot package, the type the expected testing
   * bean carries.
   */
  private static final String REST_TEMPLATE = """
    package org.springframework.boot.test.web.client;
    public class TestRestTemplate {}
    """;

  @BeforeAll
  static void startHost() {
    ApplicationManager.setApplication(new Application());
  }

  private static Module module(Path dir, String bootJar, String... sources) throws IOException {
    // The copied bytes are always the 3.2.0 jar; only the target file name varies, and the 1.3.8
    // name alone changes the expected bean names in the second test.
    Path boot = Files.copy(Path.of("src/test/resources/spring/boot3/spring-boot-3.2.0.jar"), dir.resolve(bootJar));
    Module module = HostModule.create(new HostProject(), "app", dir, List.of(boot));
    // Sources become S0.java, S1.java and so on, directly in dir.
    for (int i = 0; i < sources.length; i++) PsiJavaFileImpl.create(module.getProject(), dir.resolve("S" + i + ".java").toString(), sources[i]);
    return module;
  }

  /** The beans of the models the provider gives the test class, a list a model. */
  private static List<String> beans(SpringTestingImplicitContextsProvider provider, Module module, String testClass) {
    PsiClass psiClass = com.intellij.psi.JavaPsiFacade.getInstance(module.getProject()).findClass(testClass, com.intellij.psi.search.GlobalSearchScope.allScope(module.getProject()));
    List<String> result = new ArrayList<>();
    for (CommonSpringModel model : provider.getModels(module, SpringBootstrapWithTest.from(psiClass), Set.of())) {
      // One string per model, each model's beans rendered by the collection's toString, e.g.
      // "[shop-p.Shop]".
      result.add(model.getAllCommonBeans().toString());
    }
    return result;
  }

  @Test
  void testingBeansForRandomPortWebTestsAndOtherBootstraps(@TempDir Path dir) throws IOException {
    Module module = module(dir, "spring-boot-3.2.0.jar", REST_TEMPLATE, """
      package t;
      import org.springframework.boot.test.context.SpringBootTest;
      import org.springframework.boot.test.autoconfigure.web.servlet.WebMvcTest;
      @SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT) class RandomPort {}
      @SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.MOCK) class Mock {}
      @WebMvcTest class Slice {}
      """);
    SpringBootstrapImplicitBeansProvider provider = new SpringBootstrapImplicitBeansProvider();
    // A random-port @SpringBootTest and a @WebMvcTest slice both get testRestTemplate as a testing
    // bean; the MOCK environment gets no model.
    assertEquals(List.of("[testRestTemplate (org.springframework.boot.test.web.client.TestRestTemplate, Testing Beans)]"),
                 beans(provider, module, "t.RandomPort"));
    assertEquals(List.of(), beans(provider, module, "t.Mock"));
    assertEquals(List.of("[testRestTemplate (org.springframework.boot.test.web.client.TestRestTemplate, Testing Beans)]"),
                 beans(provider, module, "t.Slice"));
  }

  @Test
  void enabledAndScannedConfigurationPropertiesWithTheirBeanNames(@TempDir Path dir) throws IOException {
    String sources = """
      package p;
      import org.springframework.boot.context.properties.ConfigurationProperties;
      @ConfigurationProperties(prefix = "shop") public class Shop {}
      """;
    String nested = """
      package p.mail;
      import org.springframework.boot.context.properties.ConfigurationProperties;
      @ConfigurationProperties public class Mail {}
      """;
    String tests = """
      package t;
      import org.springframework.boot.context.properties.ConfigurationPropertiesScan;
      import org.springframework.boot.context.properties.EnableConfigurationProperties;
      import org.springframework.boot.test.context.SpringBootTest;
      import p.Shop;
      @ConfigurationPropertiesScan
      @interface ScanMail {}
      @SpringBootTest @EnableConfigurationProperties({Shop.class, Object.class}) class Enabled {}
      @SpringBootTest @ConfigurationPropertiesScan(basePackages = "p") class Scanned {}
      @SpringBootTest @ScanMail class Custom {}
      """;
    SpringBootstrapWithTestConfigurationPropertiesContextsProvider provider = new SpringBootstrapWithTestConfigurationPropertiesContextsProvider();
    Module boot3 = module(dir, "spring-boot-3.2.0.jar", sources, nested, tests);
    // Shop is named prefix, hyphen, qualified name: "shop" + "-" + "p.Shop". Object.class is
    // listed too but yields no bean.
    assertEquals(List.of("[shop-p.Shop]"), beans(provider, boot3, "t.Enabled"));
    // The scan of p reaches p.mail too; Mail has no prefix, so its name is the bare qualified
    // name. Scanned gets two models holding the same beans.
    assertEquals(List.of("[shop-p.Shop, p.mail.Mail]", "[shop-p.Shop, p.mail.Mail]"), beans(provider, boot3, "t.Scanned"));
    // the custom annotation scans the test class's own package, which holds no configuration properties
    assertEquals(List.of("[]", "[]"), beans(provider, boot3, "t.Custom"));

    // A separate directory gives the old module its own root and its own jar copy.
    Path old = Files.createDirectory(dir.resolve("old"));
    Module boot13 = module(old, "spring-boot-1.3.8.RELEASE.jar", sources, nested, tests);
    // With the 1.3.8 jar name the bean is named by the qualified class name alone, with no prefix.
    assertEquals(List.of("[p.Shop]"), beans(provider, boot13, "t.Enabled"));
  }
}
