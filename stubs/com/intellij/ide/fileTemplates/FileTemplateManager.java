// Stand-in for the IDE host's file template manager: the internal templates that plug-ins register.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileTemplateManager {
  private static final Map<String, FileTemplate> ourInternalTemplates = new ConcurrentHashMap<>();
  private static final FileTemplateManager ourInstance = new FileTemplateManager();

  public static FileTemplateManager getInstance(Project project) {
    return ourInstance;
  }

  public static void registerInternalTemplate(FileTemplate template) {
    ourInternalTemplates.put(template.getName(), template);
  }

  public FileTemplate getInternalTemplate(String templateName) {
    FileTemplate template = ourInternalTemplates.get(templateName);
    if (template == null) throw new IllegalStateException("No internal template " + templateName);
    return template;
  }
}
