// Stand-in for the IDE host's editor factory: Swing editors of a document, released on request.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.editor.impl.TextEditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class EditorFactory {
  private static final EditorFactory INSTANCE = new EditorFactory();

  public static EditorFactory getInstance() {
    return INSTANCE;
  }

  public Editor createEditor(Document document, Project project, VirtualFile file, boolean isViewer, EditorKind kind) {
    return new TextEditorEx(project, document, kind, isViewer);
  }

  public void releaseEditor(Editor editor) {
    if (editor instanceof EditorImpl impl) impl.release();
  }
}
