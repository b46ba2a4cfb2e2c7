// Stand-in for the IDE host's PSI-to-document map: a file gets one document of its text, kept for
// the project's lifetime (the stand-in's PSI is never edited).
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

public final class PsiDocumentManager {
  private static final Key<PsiDocumentManager> KEY = Key.create("PsiDocumentManager");
  private final Map<PsiFile, Document> myDocuments = new WeakHashMap<>();

  public static synchronized PsiDocumentManager getInstance(Project project) {
    PsiDocumentManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new PsiDocumentManager();
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  public synchronized @Nullable Document getDocument(PsiFile file) {
    return myDocuments.computeIfAbsent(file, f -> new DocumentImpl(f.getText(), f.getVirtualFile()));
  }
}
