// Stand-in for the IDE host's file template manager: an internal template "NAME.EXT" is the class-path
// resource fileTemplates/internal/NAME.EXT.ft that a plug-in ships.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class FileTemplateManager {
  private static final FileTemplateManager ourInstance = new FileTemplateManager();

  /**
   * The project is ignored, so every project shares one manager, while the IDE keeps one per
   * project.
   */
  public static FileTemplateManager getInstance(Project project) {
    return ourInstance;
  }

  public FileTemplate getInternalTemplate(String templateName) {
    try (InputStream stream = FileTemplateManager.class.getClassLoader().getResourceAsStream("fileTemplates/internal/" + templateName + ".ft")) {
      if (stream == null) throw new IllegalStateException("No internal template " + templateName);
      String text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
      int dot = templateName.lastIndexOf('.');
      String name = dot < 0 ? templateName : templateName.substring(0, dot);
      String extension = dot < 0 ? "" : templateName.substring(dot + 1);
      return new FileTemplate() {
        @Override
        public String getName() {
          return name;
        }

        @Override
        public String getExtension() {
          return extension;
        }

        @Override
        public String getText() {
          return text;
        }
      };
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
