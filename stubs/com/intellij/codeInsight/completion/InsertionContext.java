// Stand-in for the IDE host's insertion context: the file and editor a chosen variant goes into, and where.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class InsertionContext {
  private final PsiFile myFile;
  private final Editor myEditor;
  private final int myStartOffset;

  public InsertionContext(@NotNull PsiFile file, @NotNull Editor editor, int startOffset) {
    myFile = file;
    myEditor = editor;
    myStartOffset = startOffset;
  }

  public @NotNull PsiFile getFile() {
    return myFile;
  }

  public @NotNull Editor getEditor() {
    return myEditor;
  }

  public @NotNull Project getProject() {
    return myFile.getProject();
  }

  /** Where the inserted variant starts. */
  public int getStartOffset() {
    return myStartOffset;
  }
}
