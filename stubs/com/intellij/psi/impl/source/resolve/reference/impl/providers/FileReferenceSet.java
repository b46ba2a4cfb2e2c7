// Stand-in for the IDE host's file reference set: a '/'-separated path in an element, one reference
// per segment. A relative path starts from the directory of the file the element is in (or of the
// file that one was made for); an absolute path from the web root, the nearest directory above that
// holds WEB-INF (else the file's own directory).
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceProvider;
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

  /** The references are made as the provider's; case is always told apart here. */
  public FileReferenceSet(@NotNull String path, @NotNull PsiElement element, int startInElement, @Nullable PsiReferenceProvider provider,
                          boolean caseSensitive) {
    this(path, element, startInElement);
  }

  /** The value of the element (between the quotes of an attribute value) is the path. */
  public FileReferenceSet(@NotNull PsiElement element) {
    this(ElementManipulators.getValueText(element), element, ElementManipulators.getValueTextRange(element).getStartOffset());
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

  /** Makes the reference of one segment (RANGE in the element, INDEX among the segments). */
  public FileReference createFileReference(TextRange range, int index, String text) {
    return new FileReference(this, range, index, text);
  }

  public synchronized FileReference @NotNull [] getAllReferences() {
    if (myReferences == null) {
      myReferences = new ArrayList<>();
      int start = isAbsolutePathReference() ? 1 : 0;
      int index = 0;
      while (start <= myPath.length()) {
        int end = myPath.indexOf('/', start);
        if (end < 0) end = myPath.length();
        if (end > start) {
          myReferences.add(createFileReference(new TextRange(myStartInElement + start, myStartInElement + end), index++, myPath.substring(start, end)));
        }
        start = end + 1;
      }
    }
    return myReferences.toArray(new FileReference[0]);
  }

  public @Nullable FileReference getLastReference() {
    FileReference[] references = getAllReferences();
    return references.length == 0 ? null : references[references.length - 1];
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
