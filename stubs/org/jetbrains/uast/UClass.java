// Stand-in for UAST's class: the Java class it stands for.
package org.jetbrains.uast;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public interface UClass extends UElement {
  @NotNull PsiClass getJavaPsi();

  @Override
  default @NotNull PsiClass getSourcePsi() {
    return getJavaPsi();
  }

  /** The extended and implemented types, as written. */
  default @NotNull java.util.List<UTypeReferenceExpression> getUastSuperTypes() {
    return java.util.Arrays.stream(getJavaPsi().getSuperTypes()).map(type -> (UTypeReferenceExpression)() -> type).toList();
  }
}
