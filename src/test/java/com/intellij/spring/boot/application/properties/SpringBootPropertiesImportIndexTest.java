/*
 * Tests the index that reads spring.config.import values from properties files. The map helper
 * runs the index over one file and keeps only the set of ConfigImport keys, dropping the values.
 * The tests check the input filter, the imports found in each document of a file, and cases that
 * yield nothing: a file inside a jar, a key placed too far into the file, and a YAML file.
 */
package com.intellij.spring.boot.application.properties;

import com.intellij.host.HostProject;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.spring.boot.index.ConfigImport;
import com.intellij.util.indexing.FileContent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringBootPropertiesImportIndexTest {
  /**
   * JUnit creates a new test instance for each test, so each test gets its own index.
   */
  private final SpringBootPropertiesImportIndex index = new SpringBootPropertiesImportIndex();

  private Set<ConfigImport> map(VirtualFile file) {
    // Only the key set is compared; the values the index maps to are ignored.
    return index.map(new FileContent(file, new HostProject())).keySet();
  }

  @Test
  void importsOfEachDocumentInRelaxedAndIndexedForms() {
    VirtualFile file = new VirtualFile(Path.of("src/test/resources/spring/imports/application.properties"));
    assertTrue(index.getInputFilter().acceptInput(file));
    // The second argument is the document the import comes from, 0 or 1, so one file yields
    // imports under two documents.
    assertEquals(Set.of(new ConfigImport("optional:file:./dev.properties", 0), new ConfigImport("classpath:shared.yml", 0),
                        new ConfigImport("configserver:http://config.example", 1), new ConfigImport("vault://secret/app", 1)),
                 map(file));
  }

  @Test
  void nothingFromJarsFilesWithoutEarlySpringKeysOrOtherFileTypes(@TempDir Path dir) throws IOException {
    String imports = "spring.config.import=a.properties\n";
    Path jar = dir.resolve("lib.jar");
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(jar))) {
      out.putNextEntry(new ZipEntry("application.properties"));
      out.write(imports.getBytes());
      out.closeEntry();
    }
    // The content matches the local case below, yet an entry inside a jar yields nothing.
    assertEquals(Set.of(), map(JarFileSystem.getInstance().openJar(jar).findFileByRelativePath("application.properties")));

    // A comment of about 10 KiB pushes the import past the part of the file the index reads, so
    // nothing is found; the 100-character comment below leaves it in reach.
    Path late = Files.writeString(dir.resolve("late.properties"), "# " + "x".repeat(10 * 1024) + "\n" + imports);
    assertEquals(Set.of(), map(new VirtualFile(late)));
    Path early = Files.writeString(dir.resolve("early.properties"), "# " + "x".repeat(100) + "\n" + imports);
    assertEquals(Set.of(new ConfigImport("a.properties", 0)), map(new VirtualFile(early)));

    // A YAML file is rejected by the input filter even though its name is application.
    assertFalse(index.getInputFilter().acceptInput(new VirtualFile(Files.writeString(dir.resolve("application.yml"), imports))));
  }
}
