// Stand-in for UAST's element: a language-neutral view of a PSI element.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface UElement {
  @Nullable PsiElement getSourcePsi();

  /** The UAST element this one lies in: that of the nearest PSI parent that converts to UAST. */
  default @Nullable UElement getUastParent() {
    PsiElement source = getSourcePsi();
    for (PsiElement run = source == null ? null : source.getParent(); run != null; run = run.getParent()) {
      UElement parent = UastContextKt.toUElement(run);
      if (parent != null) return parent;
    }
    return null;
  }

  /** The Java PSI the element stands for: for Java sources, its source PSI. */
  default @Nullable PsiElement getJavaPsi() {
    return getSourcePsi();
  }
}
