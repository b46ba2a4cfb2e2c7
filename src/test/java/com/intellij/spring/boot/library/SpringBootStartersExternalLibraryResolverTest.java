/*
 * Tests how a short class name is matched to a Spring Boot starter that provides it, depending on
 * the module's Boot version and on whether the name is known to be an annotation. Each module is
 * built by bootModule with a spring-boot jar of the given version, or none at all.
 */
package com.intellij.spring.boot.library;

import com.intellij.codeInsight.daemon.quickFix.ExternalLibraryResolver.ExternalClassResolveResult;
import com.intellij.openapi.module.Module;
import com.intellij.util.ThreeState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.intellij.spring.boot.library.SpringBootLibraryTestSupport.bootModule;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class SpringBootStartersExternalLibraryResolverTest {
  private final SpringBootStartersExternalLibraryResolver resolver = new SpringBootStartersExternalLibraryResolver();

  @Test
  void entityIsJakartaFromBoot3AndJavaxBefore(@TempDir Path boot3, @TempDir Path boot2) throws Exception {
    // On Boot 3.2.0, Entity resolves to the jakarta package, and the starter's minimum version
    // matches the module's version.
    ExternalClassResolveResult result = resolver.resolveClass("Entity", ThreeState.YES, bootModule(boot3, "3.2.0"));
    assertEquals("jakarta.persistence.Entity", result.getQualifiedClassName());
    assertEquals("spring-boot-starter-data-jpa", result.getLibraryDescriptor().getLibraryArtifactId());
    assertEquals("3.2.0", result.getLibraryDescriptor().getMinVersion());

    // On 2.7.18 the javax package is chosen, and that version becomes the maximum, not the
    // minimum.
    ExternalClassResolveResult result2 = resolver.resolveClass("NotNull", ThreeState.YES, bootModule(boot2, "2.7.18"));
    assertEquals("javax.validation.constraints.NotNull", result2.getQualifiedClassName());
    assertEquals("2.7.18", result2.getLibraryDescriptor().getMaxVersion());
  }

  @Test
  void annotationsOnlyWhenKnownToBeAnnotations(@TempDir Path dir) throws Exception {
    Module module = bootModule(dir, "3.2.0");
    // With the annotation status unsure, the annotation Entity is not offered.
    assertNull(resolver.resolveClass("Entity", ThreeState.UNSURE, module));
    // A class that is not an annotation is found when unsure but not when the name is known to be
    // an annotation.
    assertEquals("org.springframework.jdbc.core.JdbcTemplate",
                 resolver.resolveClass("JdbcTemplate", ThreeState.UNSURE, module).getQualifiedClassName());
    assertNull(resolver.resolveClass("JdbcTemplate", ThreeState.YES, module));
  }

  @Test
  void nothingWithoutBootOrBelowTheStartersVersion(@TempDir Path none, @TempDir Path old) throws Exception {
    // Without a spring-boot jar nothing resolves.
    assertNull(resolver.resolveClass("RestController", ThreeState.YES, bootModule(none, null)));
    // On 1.2.5.RELEASE, EnableCaching gives nothing while RestController still maps to the web
    // starter.
    Module boot12 = bootModule(old, "1.2.5.RELEASE");
    assertNull(resolver.resolveClass("EnableCaching", ThreeState.YES, boot12));
    assertEquals("spring-boot-starter-web",
                 resolver.resolveClass("RestController", ThreeState.YES, boot12).getLibraryDescriptor().getLibraryArtifactId());
  }
}
