// Stand-in for UAST's element: a language-neutral view of a PSI element.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface UElement {
  @Nullable PsiElement getSourcePsi();
}
