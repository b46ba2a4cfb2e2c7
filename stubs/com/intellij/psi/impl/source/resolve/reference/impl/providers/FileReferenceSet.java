// Stand-in for the IDE host's file reference set: a '/'-separated path in an element, one reference
// per segment. A relative path starts from the directory of the file the element is in (or of the
// file that one was made for); an absolute path from the web root, the nearest directory above that
// holds WEB-INF (else the file's own directory).
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class FileReferenceSet {
  private final String myPath;
  private final PsiElement myElement;
  private final int myStartInElement;
  private List<FileReference> myReferences;

  public FileReferenceSet(@NotNull String path, @NotNull PsiElement element, int startInElement) {
    myPath = path;
    myElement = element;
    myStartInElement = startInElement;
  }

  /** The whole text of the element is the path. */
  public FileReferenceSet(@NotNull PsiElement element) {
    this(StringUtil.unquoteString(element.getText()), element, 0);
  }

  /** Whether the file that includes this one is the context of a relative path. */
  protected boolean useIncludingFileAsContext() {
    return true;
  }

  public @NotNull String getPathString() {
    return myPath;
  }

  public @NotNull PsiElement getElement() {
    return myElement;
  }

  public boolean isAbsolutePathReference() {
    return myPath.startsWith("/");
  }

  public synchronized @NotNull List<FileReference> getAllReferences() {
    if (myReferences == null) {
      myReferences = new ArrayList<>();
      int start = isAbsolutePathReference() ? 1 : 0;
      int index = 0;
      while (start <= myPath.length()) {
        int end = myPath.indexOf('/', start);
        if (end < 0) end = myPath.length();
        if (end > start) {
          myReferences.add(new FileReference(this, myStartInElement + start, myStartInElement + end, index++, myPath.substring(start, end)));
        }
        start = end + 1;
      }
    }
    return myReferences;
  }

  public @Nullable FileReference getLastReference() {
    List<FileReference> references = getAllReferences();
    return references.isEmpty() ? null : references.get(references.size() - 1);
  }

  /** The directory the path starts from. */
  @Nullable VirtualFile getContextDirectory() {
    PsiFile file = myElement.getContainingFile();
    if (file == null) return null;
    VirtualFile virtualFile = file.getOriginalFile().getVirtualFile();
    if (virtualFile == null) return null;
    VirtualFile directory = virtualFile.getParent();
    if (!isAbsolutePathReference()) return directory;
    for (VirtualFile run = directory; run != null; run = run.getParent()) {
      if (run.findFileByRelativePath("WEB-INF") != null) return run;
    }
    return directory;
  }
}
