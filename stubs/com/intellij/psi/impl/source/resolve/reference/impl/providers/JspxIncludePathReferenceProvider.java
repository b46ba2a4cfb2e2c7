// Stand-in for the IDE host's provider of JSP include path references.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JspxIncludePathReferenceProvider {
  private JspxIncludePathReferenceProvider() {
  }

  /** The file references of path, which starts at offset in element. */
  public static @NotNull FileReferenceSet getFileReferenceSet(@NotNull String path, @NotNull PsiElement element, int offset,
                                                              @Nullable PsiReferenceProvider provider) {
    return new FileReferenceSet(path, element, offset);
  }
}
