/*
 * Builds throwaway jars and host modules for the library tests. jar writes an archive with an
 * empty entry for each class name, and bootModule adds a versioned spring-boot jar holding
 * SpringApplication to any other jars before it creates the module.
 */
package com.intellij.spring.boot.library;

import com.intellij.host.HostProject;
import com.intellij.openapi.module.Module;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class SpringBootLibraryTestSupport {
  /**
   * A holder of static helpers, never instantiated.
   */
  private SpringBootLibraryTestSupport() {
  }

  static Path jar(Path dir, String name, String... classes) throws IOException {
    Path jar = dir.resolve(name);
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(jar))) {
      for (String aClass : classes) {
        // Each entry is empty, and its path turns dots into slashes, so "a.b.C" becomes
        // "a/b/C.class".
        out.putNextEntry(new ZipEntry(aClass.replace('.', '/') + ".class"));
        out.closeEntry();
      }
    }
    return jar;
  }

  /** A module with a spring-boot jar of the version (none when version is null) and the other jars. */
  static Module bootModule(Path dir, String version, Path... otherJars) throws IOException {
    // A mutable copy, so the spring-boot jar can be added to it.
    List<Path> roots = new ArrayList<>(List.of(otherJars));
    // For example, version "3.2.0" gives "spring-boot-3.2.0.jar".
    if (version != null) roots.add(jar(dir, "spring-boot-" + version + ".jar", "org.springframework.boot.SpringApplication"));
    return com.intellij.host.HostModule.create(new HostProject(), "app", dir, roots);
  }
}
