// Stand-in for the IDE host's plain-text file: one leaf holding the whole text.
package com.intellij.psi.impl.source;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import org.jetbrains.annotations.NotNull;

public final class PsiPlainTextFileImpl extends PsiFileImpl {
  private static final IElementType PLAIN_TEXT = new IElementType("PLAIN_TEXT", null);

  public PsiPlainTextFileImpl(@NotNull FileViewProvider viewProvider) {
    super(viewProvider);
  }

  @Override
  protected @NotNull FileElement buildTree(@NotNull CharSequence text) {
    FileElement file = new FileElement(new IFileElementType("PLAIN_TEXT_FILE", getViewProvider().getBaseLanguage()), text);
    file.rawAddChild(new LeafPsiElement(PLAIN_TEXT, text));
    return file;
  }
}
