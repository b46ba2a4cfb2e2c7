/*
 * Tests how the Spring Boot version read from a module's spring-boot jar is compared with known
 * versions, and what is reported when no such jar exists. Modules come from bootModule, one
 * temporary folder per module.
 */
package com.intellij.spring.boot.library;

import com.intellij.openapi.module.Module;
import com.intellij.spring.boot.library.SpringBootLibraryUtil.SpringBootVersion;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.intellij.spring.boot.library.SpringBootLibraryTestSupport.bootModule;
import static com.intellij.spring.boot.library.SpringBootLibraryTestSupport.jar;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringBootLibraryUtilTest {
  @Test
  void milestonesComeBeforeTheirReleaseAndPartsCompareAsNumbers(@TempDir Path m1, @TempDir Path patch) throws Exception {
    // A milestone counts as below its release: 3.0.0-M1 is below 3.0.0 but at least 2.7.0.
    Module milestone = bootModule(m1, "3.0.0-M1");
    assertTrue(SpringBootLibraryUtil.isBelowVersion(milestone, SpringBootVersion.VERSION_3_0_0));
    assertTrue(SpringBootLibraryUtil.isAtLeastVersion(milestone, SpringBootVersion.VERSION_2_7_0));
    // 2.10.1 is at least 2.7.0 because 10 and 7 compare as numbers; compared as text, "10" would
    // sort before "7".
    assertTrue(SpringBootLibraryUtil.isAtLeastVersion(bootModule(patch, "2.10.1"), SpringBootVersion.VERSION_2_7_0));
  }

  @Test
  void noVersionWithoutTheBootJar(@TempDir Path dir) throws Exception {
    // Both jar names begin with "spring-boot-", yet neither is the spring-boot jar itself.
    Module module = bootModule(dir, null, jar(dir, "spring-boot-starter-web-3.2.0.jar"),
                               jar(dir, "spring-boot-devtools-3.2.0.jar"));
    assertFalse(SpringBootLibraryUtil.hasSpringBootLibrary(module));
    // With no version known, both comparisons answer false, so neither can be read as the negation
    // of the other.
    assertFalse(SpringBootLibraryUtil.isBelowVersion(module, SpringBootVersion.VERSION_1_2_0));
    assertFalse(SpringBootLibraryUtil.isAtLeastVersion(module, SpringBootVersion.VERSION_1_2_0));
    // Devtools is found from its jar even though no spring-boot jar is present.
    assertTrue(SpringBootLibraryUtil.hasDevtools(module));
  }
}
