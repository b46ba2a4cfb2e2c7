// Stand-in for the IDE host's file reference: one segment of a path, resolved from the segments before it.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileReference implements PsiFileReference, FileReferenceOwner {
  private final FileReferenceSet mySet;
  private final TextRange myRange;
  private final int myIndex;
  private final String myText;

  public FileReference(@NotNull FileReferenceSet set, @NotNull TextRange range, int index, @NotNull String text) {
    mySet = set;
    myRange = range;
    myIndex = index;
    myText = text;
  }

  public @NotNull FileReferenceSet getFileReferenceSet() {
    return mySet;
  }

  public @NotNull String getText() {
    return myText;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return mySet.getElement();
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRange;
  }

  /** The file or directory the path names up to this segment. */
  public @Nullable VirtualFile resolveFile() {
    VirtualFile run = mySet.getContextDirectory();
    for (int i = 0; i <= myIndex && run != null; i++) {
      run = run.findFileByRelativePath(mySet.getAllReferences()[i].getText());
    }
    return run;
  }

  @Override
  public @Nullable PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  /** The file or directory the path names. */
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    // This stub resolves anew on every call and always matches case. The host's FileReference
    // caches results through ResolveCache and passes the set's case-sensitivity setting.
    PsiElement element = getElement();
    return innerResolve(true, element.getContainingFile());
  }

  /**
   * Both arguments are ignored in this stub, and segment names are matched only by
   * findFileByRelativePath.
   */
  protected ResolveResult @NotNull [] innerResolve(boolean caseSensitive, @NotNull PsiFile containingFile) {
    VirtualFile file = resolveFile();
    PsiManager manager = PsiManager.getInstance(getElement().getProject());
    PsiElement target = file == null ? null : file.isDirectory() ? manager.findDirectory(file) : manager.findFile(file);
    if (target == null) return ResolveResult.EMPTY_ARRAY;
    return new ResolveResult[]{new ResolveResult() {
      @Override
      public @NotNull PsiElement getElement() {
        return target;
      }

      @Override
      public boolean isValidResult() {
        return true;
      }
    }};
  }

  @Override
  public @Nullable PsiFileReference getLastFileReference() {
    return mySet.getLastReference();
  }

  @Override
  public String toString() {
    return "FileReference(" + myText + ")";
  }
}
