// Stand-in for UAST's element: a language-neutral view of a PSI element.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface UElement {
  @Nullable PsiElement getSourcePsi();

  /** The Java PSI the element stands for: for Java sources, its source PSI. */
  default @Nullable PsiElement getJavaPsi() {
    return getSourcePsi();
  }
}
