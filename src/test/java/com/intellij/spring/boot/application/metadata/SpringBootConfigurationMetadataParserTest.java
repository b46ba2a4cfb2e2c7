/*
 * Tests how Spring Boot configuration metadata JSON is read into keys and groups, using one sample
 * file taken both from disk and from a jar built on the fly. Each test makes a host module in a
 * temporary folder, looks up the PsiFile of the metadata and passes it to the parser. The `keys`
 * helper drives processKeys with a processor that records every key by name, in the order the keys
 * arrive. startHost installs one Application before any test runs, ahead of every module or PSI
 * lookup.
 */
package com.intellij.spring.boot.application.metadata;

import com.intellij.host.HostProject;
import com.intellij.microservices.jvm.config.MetaConfigKey;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringBootConfigurationMetadataParserTest {
  /**
   * The path is relative, so the tests must run with the project root as working directory.
   */
  private static final Path SAMPLE = Path.of("src/test/resources/spring/metadata/META-INF/spring-configuration-metadata.json");

  @BeforeAll
  static void startHost() {
    ApplicationManager.setApplication(new Application());
  }

  private static Module module(Path dir) {
    // Each call makes a new HostProject, so modules from separate calls share no project.
    return com.intellij.host.HostModule.create(new HostProject(), "app", dir);
  }

  private static PsiFile psiFile(Module module, VirtualFile file) {
    return PsiManager.getInstance(module.getProject()).findFile(file);
  }

  private static Map<String, SpringBootMetaConfigKey> keys(Module module, PsiFile file) {
    // A LinkedHashMap keeps arrival order, which the first test compares as a list; a repeated
    // name would replace the value but keep its first position.
    Map<String, SpringBootMetaConfigKey> keys = new LinkedHashMap<>();
    // Wrapping the call in assertTrue makes every use of this helper also check that a full pass
    // reports success, including on input that yields no keys.
    assertTrue(new SpringBootConfigurationMetadataParser(file, null).processKeys(module, key -> {
      // The cast expects every key from this parser to be a SpringBootMetaConfigKey; any other
      // type fails with ClassCastException.
      keys.put(key.getName(), (SpringBootMetaConfigKey)key);
      return true;
    }));
    return keys;
  }

  @Test
  void keysWithTheirAccessDefaultsDeprecationAndHints(@TempDir Path dir) {
    Module module = module(dir);
    Map<String, SpringBootMetaConfigKey> keys = keys(module, psiFile(module, new VirtualFile(SAMPLE)));
    // Comparing lists checks both which ten keys are found and their exact order.
    assertEquals(List.of("shop.server.port", "shop.server.allowed-origins", "shop.server.headers", "shop.server.env",
                         "shop.server.ciphers", "shop.cache.mode", "shop.cache.ttl", "shop.legacy-name", "shop.broken",
                         "shop.greeting"),
                 List.copyOf(keys.keySet()));

    assertEquals(MetaConfigKey.AccessType.NORMAL, keys.get("shop.server.port").getKeyType().getAccessType());
    assertEquals(MetaConfigKey.DeclarationResolveResult.PROPERTY, keys.get("shop.server.port").getDeclarationResolveResult());
    assertEquals("8080", keys.get("shop.server.port").getDefaultValue());
    assertEquals(MetaConfigKey.AccessType.INDEXED, keys.get("shop.server.allowed-origins").getKeyType().getAccessType());
    // The default of an indexed key comes back as one string, with its items joined by a comma and
    // a space.
    assertEquals("https://a.example, https://b.example", keys.get("shop.server.allowed-origins").getDefaultValue());
    assertEquals(MetaConfigKey.AccessType.INDEXED, keys.get("shop.server.ciphers").getKeyType().getAccessType());
    assertEquals(MetaConfigKey.AccessType.MAP, keys.get("shop.server.headers").getKeyType().getAccessType());
    // The type text has no space after the comma between the map's type arguments.
    assertEquals("java.util.Map<java.lang.String,java.lang.String>", keys.get("shop.server.env").getType().getCanonicalText());
    // Both keys are still listed above; only their type is absent.
    assertNull(keys.get("shop.broken").getType());
    assertNull(keys.get("shop.greeting").getType());

    // A deprecation with no reason maps to the shared DEPRECATED_WITHOUT_REASON constant.
    assertEquals(MetaConfigKey.Deprecation.DEPRECATED_WITHOUT_REASON, keys.get("shop.cache.ttl").getDeprecation());
    MetaConfigKey.Deprecation renamed = keys.get("shop.legacy-name").getDeprecation();
    assertEquals(MetaConfigKey.Deprecation.DeprecationLevel.ERROR, renamed.level());
    assertEquals("shop.name", renamed.replacement());
    assertEquals(MetaConfigKey.Deprecation.NOT_DEPRECATED, keys.get("shop.server.port").getDeprecation());

    assertEquals(List.of("none", "memory"),
                 keys.get("shop.cache.mode").getItemHint().values().stream().map(MetaConfigKey.ValueHint::value).toList());
    // A map key carries two hints: getKeyItemHint covers the map's keys and getItemHint covers its
    // values.
    assertEquals("X-Trace", keys.get("shop.server.headers").getKeyItemHint().values().getFirst().value());
    assertEquals("any", keys.get("shop.server.headers").getItemHint().providers().getFirst().name());
    // Provider parameters come back as a name-to-value map.
    assertEquals(Map.of("target", "java.net.URL"),
                 keys.get("shop.server.allowed-origins").getItemHint().providers().getFirst().parameters());
  }

  @Test
  void groupsAndTheLibraryOfMetadataInAJar(@TempDir Path dir) throws IOException {
    // The library name expected below is this file name without ".jar".
    Path jar = dir.resolve("shop-starter-1.0.jar");
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(jar))) {
      // The same bytes go under the standard META-INF path inside the archive.
      out.putNextEntry(new ZipEntry("META-INF/spring-configuration-metadata.json"));
      out.write(Files.readAllBytes(SAMPLE));
      out.closeEntry();
    }
    Module module = module(dir);
    PsiFile inJar = psiFile(module, JarFileSystem.getInstance().openJar(jar).findFileByRelativePath("META-INF/spring-configuration-metadata.json"));
    SpringBootConfigurationMetadataParser parser = new SpringBootConfigurationMetadataParser(inJar, null);
    // Groups are expected in this order, as a list.
    assertEquals(List.of("shop.server", "shop.cache"), parser.getGroups().stream().map(SpringBootConfigKeyGroupImpl::getName).toList());
    SpringBootConfigKeyDeclarationPsiElement declaration =
      (SpringBootConfigKeyDeclarationPsiElement)keys(module, inJar).get("shop.cache.mode").getDeclaration();
    assertEquals("shop-starter-1.0", declaration.getLibraryName());
    // The declaration's parent is the metadata PsiFile inside the jar.
    assertEquals(inJar, declaration.getParent());

    // the loader reads metadata of libraries only
    PsiFile local = psiFile(module, new VirtualFile(SAMPLE));
    // The result is ten, not twenty, although both files hold the same ten keys.
    assertEquals(10, new SpringBootConfigurationMetadataLoader(List.of(inJar, local), module).getKeys().size());
  }

  @Test
  void brokenMetadataGivesNoKeysAndAStopIsPassedOn(@TempDir Path dir) throws IOException {
    Module module = module(dir);
    // A top-level array instead of an object.
    Path broken = Files.writeString(dir.resolve("broken.json"), "[1, 2]");
    // A non-empty helper call still needs processKeys to return true, so broken input is skipped
    // and not reported as a stop.
    assertTrue(keys(module, psiFile(module, new VirtualFile(broken))).isEmpty());
    assertTrue(new SpringBootConfigurationMetadataParser(psiFile(module, new VirtualFile(broken)), null).getGroups().isEmpty());

    List<String> seen = new ArrayList<>();
    // Trace: the first key makes the size 1 and the processor returns true; the second makes it 2
    // and returns false, so processKeys stops and returns false.
    assertFalse(new SpringBootConfigurationMetadataParser(psiFile(module, new VirtualFile(SAMPLE)), null).processKeys(module, key -> {
      seen.add(key.getName());
      return seen.size() < 2;
    }));
    // Exactly two keys were seen: no third key reached the processor after the stop.
    assertEquals(2, seen.size());
  }

  @Test
  void binderNamesCompareInUniformForm() {
    // The uniform form lowercases the name and drops the dash but keeps dots and the index, so
    // "database-Platform[0]" becomes "databaseplatform[0]".
    assertEquals("spring.jpa.databaseplatform[0].x", BinderConfigKeyNameBinder.toUniform("spring.jpa.database-Platform[0].x"));
    // The dashed and underscored spellings bind to the same property.
    assertTrue(new BinderConfigKeyNameBinder().bindsToKeyProperty("spring.jpa.database-platform", "spring.jpa.database_platform"));
  }
}
