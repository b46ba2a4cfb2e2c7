// Stand-in for the properties plug-in's element factory: here only the project's file of the JVM's
// system properties, written once per project to a file of its own.
package com.intellij.lang.properties.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class PropertiesElementFactory {
  private static final Map<Project, PropertiesFile> ourSystemProperties = Collections.synchronizedMap(new WeakHashMap<>());

  private PropertiesElementFactory() {
  }

  /** The properties file of the system properties, the same for every call of a project. */
  public static @NotNull PropertiesFile getSystemProperties(@NotNull Project project) {
    return ourSystemProperties.computeIfAbsent(project, p -> {
      try {
        Path file = Files.createTempFile("system", ".properties");
        file.toFile().deleteOnExit();
        try (Writer writer = Files.newBufferedWriter(file)) {
          System.getProperties().store(writer, null);
        }
        return new com.intellij.lang.properties.psi.impl.PropertiesFileImpl(PsiManager.getInstance(project), new VirtualFile(file));
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }
}
