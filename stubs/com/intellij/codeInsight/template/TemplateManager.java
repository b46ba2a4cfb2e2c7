// Stand-in for the IDE host's live templates: a template started in an editor inserts its text at the
// caret, each variable standing as its predefined value or its name (there is no interactive editing here).
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public final class TemplateManager {
  private static final TemplateManager INSTANCE = new TemplateManager();

  public static @NotNull TemplateManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public @NotNull Template createTemplate(@NotNull String key, @NotNull String group) {
    return new Template();
  }

  public void startTemplate(@NotNull Editor editor, @NotNull Template template) {
    startTemplate(editor, template, false, java.util.Map.of(), null);
  }

  /** A variable stands as its predefined value, else as its name. */
  public void startTemplate(@NotNull Editor editor, @NotNull Template template, boolean inSeparateCommand,
                            @NotNull java.util.Map<String, String> predefinedVarValues, @org.jetbrains.annotations.Nullable TemplateEditingListener listener) {
    StringBuilder text = new StringBuilder();
    for (Template.Segment segment : template.getSegments()) {
      text.append(segment.variable() ? predefinedVarValues.getOrDefault(segment.text(), segment.text()) : segment.text());
    }
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, text);
    editor.getCaretModel().moveToOffset(offset + text.length());
  }
}
