// Stand-in for the IDE host's editor manager of a project: one text editor per file opened, over
// the document of the file's PSI; the one opened last is the selected one.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorKind;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FileEditorManager {
  private static final Key<FileEditorManager> KEY = Key.create("FileEditorManager");
  private final Project myProject;
  private final Map<String, Editor> myEditors = new LinkedHashMap<>();
  private Editor mySelected;
  private VirtualFile mySelectedFile;

  private FileEditorManager(Project project) {
    myProject = project;
  }

  public static synchronized FileEditorManager getInstance(Project project) {
    FileEditorManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new FileEditorManager(project);
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  /** Opens (or brings up) the editor of the descriptor's file with the caret at its offset; null when the file can't be read. */
  public synchronized @Nullable Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    VirtualFile file = descriptor.getFile();
    Editor editor = myEditors.get(file.getPath());
    if (editor == null) {
      PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
      if (psiFile == null) return null;
      editor = new EditorImpl(myProject, PsiDocumentManager.getInstance(myProject).getDocument(psiFile), EditorKind.MAIN_EDITOR);
      myEditors.put(file.getPath(), editor);
    }
    editor.getCaretModel().moveToOffset(descriptor.getOffset());
    mySelected = editor;
    mySelectedFile = file;
    return editor;
  }

  public synchronized @Nullable Editor getSelectedTextEditor() {
    return mySelected;
  }

  /** The editor of the file opened last; null when none is open. */
  public synchronized @Nullable FileEditor getSelectedEditor() {
    VirtualFile file = mySelectedFile;
    return file == null ? null : () -> file;
  }

  public synchronized List<Editor> getAllEditors() {
    return new ArrayList<>(myEditors.values());
  }
}
