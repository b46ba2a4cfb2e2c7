// Stand-in for the IDE host's PSI of a file read from disk that no language of the stand-in parses:
// its whole text is one leaf.
package com.intellij.psi.impl.source;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class PsiPlainTextFileImpl extends LeafPsiElement implements PsiFile {
  private static final IElementType PLAIN_TEXT = new IElementType("PLAIN_TEXT", null);

  private final PsiManager myManager;
  private final VirtualFile myFile;

  public PsiPlainTextFileImpl(@NotNull PsiManager manager, @NotNull VirtualFile file, @NotNull CharSequence text) {
    super(PLAIN_TEXT, text);
    myManager = manager;
    myFile = file;
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public @NotNull FileType getFileType() {
    return PlainTextFileType.INSTANCE;
  }

  @Override
  public @NotNull PsiFile getOriginalFile() {
    return this;
  }

  @Override
  public @NotNull String getName() {
    return myFile.getName();
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }
}
