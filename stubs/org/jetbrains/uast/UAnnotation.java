// Stand-in for UAST's annotation.
package org.jetbrains.uast;

import com.intellij.psi.PsiAnnotation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UAnnotation extends UElement {
  @Nullable String getQualifiedName();

  @NotNull PsiAnnotation getJavaPsi();
}
