// Stand-in for the IDE host's root node of a file's tree; its PSI is the file.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class FileElement extends CompositeElement {
  public FileElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
  }

  public void setPsiFile(@NotNull PsiFile file) {
    setPsi(file);
  }

  @Override
  protected PsiFile createPsi() {
    throw new IllegalStateException("The file element is made by its file");
  }
}
