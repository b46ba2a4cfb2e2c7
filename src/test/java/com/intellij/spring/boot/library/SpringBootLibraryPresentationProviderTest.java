/*
 * Tests that the Spring Boot library is detected by the presence of the SpringApplication class,
 * whether in a jar or in a folder of classes.
 */
package com.intellij.spring.boot.library;

import com.intellij.openapi.roots.libraries.DummyLibraryProperties;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static com.intellij.spring.boot.library.SpringBootLibraryTestSupport.jar;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class SpringBootLibraryPresentationProviderTest {
  @Test
  void detectsSpringApplicationInJarsAndClassFolders(@TempDir Path dir) throws Exception {
    SpringBootLibraryPresentationProvider provider = new SpringBootLibraryPresentationProvider();
    Path other = jar(dir, "commons-lang3-3.14.0.jar", "org.apache.commons.lang3.StringUtils");
    // The jar's name mentions no Spring, so detection rests on the class entry inside it.
    Path boot = jar(dir, "renamed.jar", "org.springframework.boot.SpringApplication");
    Path classes = dir.resolve("classes/org/springframework/boot");
    Files.createDirectories(classes);
    // An empty class file is enough: only the entry's path is looked at.
    Files.createFile(classes.resolve("SpringApplication.class"));

    assertNull(provider.detect(List.of(new VirtualFile(other))));
    // One matching root in the list is enough for a match.
    assertSame(DummyLibraryProperties.INSTANCE, provider.detect(List.of(new VirtualFile(other), new VirtualFile(boot))));
    // A classes folder is detected through its relative path to the class.
    assertSame(DummyLibraryProperties.INSTANCE, provider.detect(List.of(new VirtualFile(dir.resolve("classes")))));
  }
}
