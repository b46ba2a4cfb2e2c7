// Stand-in for the IDE host's live templates: a template started in an editor inserts its text at the
// caret, each variable standing as its name (there is no interactive editing here).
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
    StringBuilder text = new StringBuilder();
    for (Template.Segment segment : template.getSegments()) text.append(segment.text());
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, text);
    editor.getCaretModel().moveToOffset(offset + text.length());
  }
}
