/*
 * Checks which file names the service accepts as Spring Boot application configuration. Accepted
 * names are application or bootstrap, optionally with a non-empty profile after a hyphen, ending
 * in .properties, .yml or .yaml; a .json file, a prefixed name, an empty profile and a null file
 * are rejected.
 */
package com.intellij.spring.boot.model;

import com.intellij.host.HostProject;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringBootConfigurationFileServiceTest {
  private static boolean isApplicationConfiguration(Path dir, String name) throws IOException {
    // Each name gets a real one-line properties file in the temporary directory, found as PSI
    // through a fresh host project.
    VirtualFile file = new VirtualFile(Files.writeString(dir.resolve(name), "a=b\n"));
    return new SpringBootConfigurationFileService().isApplicationConfigurationFile(PsiManager.getInstance(new HostProject()).findFile(file));
  }

  @Test
  void applicationAndBootstrapFilesWithTheirProfiles(@TempDir Path dir) throws IOException {
    assertTrue(isApplicationConfiguration(dir, "application.properties"));
    assertTrue(isApplicationConfiguration(dir, "application-dev.yml"));
    assertTrue(isApplicationConfiguration(dir, "bootstrap.yaml"));
    assertFalse(isApplicationConfiguration(dir, "application.json"));
    assertFalse(isApplicationConfiguration(dir, "my-application.properties"));
    assertFalse(isApplicationConfiguration(dir, "application-.properties"));
    assertFalse(new SpringBootConfigurationFileService().isApplicationConfigurationFile(null));
  }
}
