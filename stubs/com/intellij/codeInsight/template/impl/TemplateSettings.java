// Stand-in for the IDE host's live-template settings: the templates by key and group. The bundled
// templates of the JSP support are resources absent from the first commit, so none is stored here.
package com.intellij.codeInsight.template.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class TemplateSettings {
  private static final TemplateSettings INSTANCE = new TemplateSettings();
  private final List<TemplateImpl> myTemplates = new ArrayList<>();

  public static @NotNull TemplateSettings getInstance() {
    return INSTANCE;
  }

  public @Nullable TemplateImpl getTemplate(@NotNull String key, @NotNull String group) {
    for (TemplateImpl template : myTemplates) {
      if (template.getKey().equals(key) && template.getGroupName().equals(group)) return template;
    }
    return null;
  }
}
