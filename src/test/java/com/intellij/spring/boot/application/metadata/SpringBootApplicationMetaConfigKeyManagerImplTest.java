/*
 * Tests how the Spring Boot key manager collects configuration keys for a module. Keys come from
 * configuration-properties sources and from library metadata, with their defaults, access types
 * and deprecations. It also covers the name binder chosen by Boot version, case-insensitive
 * canonical lookup and fake keys for unknown names. Modules are built from a folder, library jars
 * and Java sources. shop() loads the fixture project with all its sources and sorted libraries.
 */
package com.intellij.spring.boot.application.metadata;

import com.intellij.host.HostModule;
import com.intellij.host.HostProject;
import com.intellij.microservices.jvm.config.MetaConfigKey;
import com.intellij.microservices.jvm.config.MetaConfigKeyManager;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringBootApplicationMetaConfigKeyManagerImplTest {
  /**
   * The path is absolute, so relativize works against the absolute paths that Files.walk returns
   * from it.
   */
  private static final Path SHOP = Path.of("src/test/resources/spring/keys/shop").toAbsolutePath();

  @BeforeAll
  static void startHost() {
    // A fresh application is installed once for the class, before any host module is created.
    ApplicationManager.setApplication(new Application());
  }

  /** A module of dir with the Java sources given (relative path, text) and the libraries in libraries. */
  private static Module module(Path dir, List<Path> libraries, Map<String, String> sources) {
    Module module = HostModule.create(new HostProject(), "shop", dir, libraries);
    // Each relative source path is resolved against dir and created as a Java file in the module's
    // project.
    sources.forEach((name, text) -> PsiJavaFileImpl.create(module.getProject(), dir.resolve(name).toString(), text));
    return module;
  }

  /** A jar of the name (the Boot version is read from the name). */
  private static Path jar(Path dir, String name) throws IOException {
    return Files.copy(SHOP.resolve("lib/spring-boot-3.2.0.jar"), dir.resolve(name));
  }

  private static Module shop() throws IOException {
    Map<String, String> sources = new LinkedHashMap<>();
    Path root = SHOP.resolve("src/main/java");
    // Both streams are closed by try-with-resources because they hold directory handles. Source
    // keys are paths relative to the fixture root, such as src/main/java/....
    try (Stream<Path> files = Files.walk(root)) {
      for (Path file : files.filter(Files::isRegularFile).toList()) sources.put(SHOP.relativize(file).toString(), Files.readString(file));
    }
    try (Stream<Path> libraries = Files.list(SHOP.resolve("lib"))) {
      // Files.list gives no fixed order, so sorting makes the library order, and the key order
      // that follows from it, repeatable.
      return module(SHOP, libraries.sorted().toList(), sources);
    }
  }

  private static Map<String, MetaConfigKey> byName(List<MetaConfigKey> keys) {
    Map<String, MetaConfigKey> result = new LinkedHashMap<>();
    // The insertion order follows the list. A repeated name keeps its first position but takes the
    // later key.
    for (MetaConfigKey key : keys) result.put(key.getName(), key);
    return result;
  }

  @Test
  void keysOfSourcesComeBeforeThoseOfLibraryMetadata() throws IOException {
    Map<String, MetaConfigKey> keys = byName(new SpringBootApplicationMetaConfigKeyManagerImpl().getAllMetaConfigKeys(shop()));
    // Source keys come before library metadata keys, and the map keeps that order.
    assertEquals(List.of("shop.name", "shop.max-items", "shop.currencies", "shop.limits", "shop.payment.enabled",
                         "shop.payment.provider-url", "shop.mode", "shop.region", "shop.legacy.enabled"),
                 List.copyOf(keys.keySet()));
    assertEquals("demo", keys.get("shop.name").getDefaultValue());
    assertEquals("20", keys.get("shop.max-items").getDefaultValue());
    // shop.region has no default. shop.currencies is an indexed key and shop.limits a map key.
    assertNull(keys.get("shop.region").getDefaultValue());
    assertEquals(MetaConfigKey.AccessType.INDEXED, keys.get("shop.currencies").getKeyType().getAccessType());
    assertEquals(MetaConfigKey.AccessType.MAP, keys.get("shop.limits").getKeyType().getAccessType());
    // The source type of a nested class's key uses the binary name with "$".
    assertEquals("com.example.shop.ShopProperties$Payment", ((SpringBootMetaConfigKey)keys.get("shop.payment.enabled")).getSourceType());
    SpringBootMetaConfigKey region = (SpringBootMetaConfigKey)keys.get("shop.region");
    // The deprecation of shop.region carries both a replacement key and a reason text.
    assertEquals("shop.currencies", region.getDeprecation().replacement());
    assertEquals("Shops serve every region now", region.getDeprecation().reason().text());
    // shop.legacy.enabled resolves to a property declaration and has the default "false".
    assertEquals(MetaConfigKey.DeclarationResolveResult.PROPERTY, keys.get("shop.legacy.enabled").getDeclarationResolveResult());
    assertEquals("false", keys.get("shop.legacy.enabled").getDefaultValue());
  }

  @Test
  void nestedClassesWithoutSetterAndNonStaticInnerClasses(@TempDir Path dir) throws IOException {
    Path boot = jar(dir, "spring-boot-3.2.0.jar");
    Module module = module(dir, List.of(boot), Map.of("src/main/java/a/AppProperties.java", """
      package a;
      import org.springframework.boot.context.properties.ConfigurationProperties;
      @ConfigurationProperties("app")
      public class AppProperties {
        private Pool pool;
        private final Inner inner = new Inner();
        private final Pool lazyPool = new Pool();
        @Deprecated private int retries;
        public Pool getPool() { return pool; }
        public Inner getInner() { return inner; }
        public Pool getLazyPool() { return lazyPool; }
        public int getRetries() { return retries; }
        public void setRetries(int retries) { this.retries = retries; }
        public static class Pool {
          private int size;
          public int getSize() { return size; }
          public void setSize(int size) { this.size = size; }
        }
        public class Inner {
          private int depth;
          public int getDepth() { return depth; }
          public void setDepth(int depth) { this.depth = depth; }
        }
      }
      """));
    Map<String, MetaConfigKey> keys = byName(new SpringBootApplicationMetaConfigKeyManagerImpl().getAllMetaConfigKeys(module));
    // pool has no setter and no initializer; inner is a non-static inner class; lazyPool is initialized
    assertEquals(List.of("app.lazy-pool.size", "app.retries"), List.copyOf(keys.keySet()));
    // A field marked @Deprecated with no further detail gives DEPRECATED_WITHOUT_REASON. The
    // camel-case name lazyPool appears in the key as lazy-pool.
    assertEquals(MetaConfigKey.Deprecation.DEPRECATED_WITHOUT_REASON, ((SpringBootMetaConfigKey)keys.get("app.retries")).getDeprecation());
  }

  @Test
  void bootBelowTwoBindsRelaxedNamesAndBelowOneTwoHasNoKeys(@TempDir Path dir) throws IOException {
    SpringBootApplicationMetaConfigKeyManagerImpl manager = new SpringBootApplicationMetaConfigKeyManagerImpl();
    Module boot15 = module(dir, List.of(jar(dir, "spring-boot-1.5.22.RELEASE.jar")), Map.of());
    // A 1.5.22 jar name gives the relaxed binder. Upper case with underscores and camel case both
    // match, but a dot where a dash belongs does not.
    MetaConfigKeyManager.ConfigKeyNameBinder relaxed = manager.getConfigKeyNameBinder(boot15);
    assertTrue(relaxed.bindsToKeyProperty("server.max-http-header-size", "SERVER.MAX_HTTP_HEADER_SIZE"));
    assertTrue(relaxed.bindsToKeyProperty("server.max-http-header-size", "server.maxHttpHeaderSize"));
    assertFalse(relaxed.bindsToKeyProperty("server.max-http-header-size", "server.max.http-header-size"));
    // The shop's 3.2.0 libraries give the binder-based name binder instead.
    assertInstanceOf(BinderConfigKeyNameBinder.class, manager.getConfigKeyNameBinder(shop()));

    Path old = Files.createDirectory(dir.resolve("old"));
    Module boot11 = module(old, List.of(jar(old, "spring-boot-1.1.12.RELEASE.jar")), Map.of());
    // With a 1.1.12 jar the module gets no keys at all.
    assertTrue(manager.getAllMetaConfigKeys(boot11).isEmpty());
  }

  @Test
  void canonicalNamesIgnoreCaseAndUnknownNamesGetFakeKeys() throws IOException {
    SpringBootApplicationMetaConfigKeyManagerImpl manager = new SpringBootApplicationMetaConfigKeyManagerImpl();
    Module shop = shop();
    // Lookup ignores case, but an underscore does not match a dash and gives null.
    assertEquals("shop.max-items", manager.findCanonicalApplicationMetaConfigKey(shop, "SHOP.MAX-ITEMS").getName());
    assertNull(manager.findCanonicalApplicationMetaConfigKey(shop, "shop.max_items"));
    // A name matching no key still gets a key, with an UNKNOWN declaration and normal access.
    MetaConfigKey fake = manager.createFakeConfigKey(shop, "shop.unknown");
    assertEquals(MetaConfigKey.DeclarationResolveResult.UNKNOWN, fake.getDeclarationResolveResult());
    assertEquals(MetaConfigKey.AccessType.NORMAL, fake.getKeyType().getAccessType());
  }
}
