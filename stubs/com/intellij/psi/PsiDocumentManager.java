// Stand-in for the IDE host's document manager: one document per file, over the file's text. A commit
// makes the tree of a file read without a PsiBuilder (XML, JSP) again, of the document's text.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class PsiDocumentManager {
  private static final Map<Project, PsiDocumentManager> ourInstances = Collections.synchronizedMap(new WeakHashMap<>());
  private final Map<PsiFile, Document> myDocuments = Collections.synchronizedMap(new WeakHashMap<>());

  public static @NotNull PsiDocumentManager getInstance(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, p -> new PsiDocumentManager());
  }

  public @Nullable Document getDocument(@NotNull PsiFile file) {
    return myDocuments.computeIfAbsent(file, f -> new DocumentImpl(f.getText(), f.getVirtualFile()));
  }

  /** The file whose document this is; null for a document of no file. */
  public @Nullable PsiFile getPsiFile(@NotNull Document document) {
    synchronized (myDocuments) {
      for (Map.Entry<PsiFile, Document> entry : myDocuments.entrySet()) {
        if (entry.getValue() == document) return entry.getKey();
      }
    }
    return null;
  }

    public void doPostponedOperationsAndUnblockDocument(@NotNull Document document) {
  }

  public void commitDocument(@NotNull Document document) {
    if (getPsiFile(document) instanceof PsiFileImpl file) file.reparse(document.getText());
  }
}
