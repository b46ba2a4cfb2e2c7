/*
 * Tests how a name written in a test annotation resolves to a configuration key declared by a
 * @ConfigurationProperties class. startHost registers the key manager implementation by class
 * name, and the test builds a module whose classpath holds a copied Spring Boot jar. It then
 * creates the properties class and an annotated test class, and aims references at the
 * annotation's attribute values.
 */
package com.intellij.spring.boot.application.properties;

import com.intellij.host.HostModule;
import com.intellij.host.HostProject;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.spring.boot.application.metadata.SpringBootApplicationMetaConfigKeyManager;
import com.intellij.spring.boot.application.metadata.SpringBootConfigKeyDeclarationPsiElement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

class DynamicPropertyRegistryReferenceTest {
  @BeforeAll
  static void startHost() throws Exception {
    Application application = new Application();
    ApplicationManager.setApplication(application);
    // The implementation is registered by its name as a string, so a rename of that class must be
    // matched here.
    application.registerService(SpringBootApplicationMetaConfigKeyManager.class.getName(),
                                "com.intellij.spring.boot.application.metadata.SpringBootApplicationMetaConfigKeyManagerImpl");
  }

  @Test
  void keyNamesResolveInAnyFormTheBinderTakes(@TempDir Path dir) throws IOException {
    // The jar is copied into the temporary folder so that the module's classpath root lies within
    // it.
    Path boot = Files.copy(Path.of("src/test/resources/spring/boot3/spring-boot-3.2.0.jar"), dir.resolve("spring-boot-3.2.0.jar"));
    Module module = HostModule.create(new HostProject(), "app", dir, List.of(boot));
    // The camelCase field maxItems is the only property, under the prefix "app".
    PsiJavaFileImpl.create(module.getProject(), dir.resolve("a/AppProperties.java").toString(), """
      package a;
      import org.springframework.boot.context.properties.ConfigurationProperties;
      @ConfigurationProperties("app")
      public class AppProperties {
        private int maxItems;
        public int getMaxItems() { return maxItems; }
        public void setMaxItems(int maxItems) { this.maxItems = maxItems; }
      }
      """);
    PsiJavaFileImpl test = PsiJavaFileImpl.create(module.getProject(), dir.resolve("a/AppTest.java").toString(), """
      package a;
      @Keys(first = "app.maxItems", second = "app.min-items")
      class AppTest {}
      """);
    PsiClass testClass = test.getClasses()[0];
    // These attribute values are the elements the references are attached to.
    PsiElement first = testClass.getAnnotation("a.Keys").findAttributeValue("first");
    PsiElement second = testClass.getAnnotation("a.Keys").findAttributeValue("second");

    DynamicPropertyRegistryReference reference = new DynamicPropertyRegistryReference(first, "app.maxItems");
    assertEquals("app.maxItems", reference.getCanonicalText());
    // The camelCase text resolves to the key declared in dashed form, while getCanonicalText keeps
    // the text as written.
    assertEquals("app.max-items", assertInstanceOf(SpringBootConfigKeyDeclarationPsiElement.class, reference.resolve()).getName());
    // No property named min-items exists, so this dashed name, although in canonical form,
    // resolves to nothing.
    assertNull(new DynamicPropertyRegistryReference(second, "app.min-items").resolve());
    // Completion offers only the one key, in its dashed form.
    assertEquals(List.of("app.max-items"), List.of(reference.getVariants()));
  }
}
