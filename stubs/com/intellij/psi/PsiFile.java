// Stand-in for the IDE host's PSI file: the root element of a file's tree.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface PsiFile extends PsiElement, PsiFileSystemItem {
  @NotNull FileType getFileType();

  /** The file this one was copied from (for completion), else itself. */
  @NotNull PsiFile getOriginalFile();

  @NotNull String getName();

  @Override
  default boolean isDirectory() {
    return false;
  }

  default PsiDirectory getContainingDirectory() {
    com.intellij.openapi.vfs.VirtualFile file = getVirtualFile();
    com.intellij.openapi.vfs.VirtualFile parent = file == null ? null : file.getParent();
    return parent == null ? null : getManager().findDirectory(parent);
  }

  /** The leaf element at offset, or null outside the file's text. */
  default @org.jetbrains.annotations.Nullable PsiElement findElementAt(int offset) {
    if (offset < 0 || offset >= getTextLength()) return null;
    PsiElement run = this;
    while (run.getFirstChild() != null) {
      PsiElement child = run.getFirstChild();
      while (child != null && !(child.getTextRange().getStartOffset() <= offset && offset < child.getTextRange().getEndOffset())) child = child.getNextSibling();
      if (child == null) return run;
      run = child;
    }
    return run;
  }

  @NotNull FileViewProvider getViewProvider();

  /** Opens the file in its editor. */
  default void navigate(boolean requestFocus) {
    com.intellij.util.PsiNavigateUtil.navigate(this);
  }

  /** The document of the file's text. */
  default com.intellij.openapi.editor.Document getFileDocument() {
    return PsiDocumentManager.getInstance(getProject()).getDocument(this);
  }
}
