// Stand-in for UAST's class: the Java class it is made of (toUElement of a PsiClass) and stands for.
package org.jetbrains.uast;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UClass extends UElement {
  @NotNull PsiClass getJavaPsi();

  @Override
  default @NotNull PsiClass getSourcePsi() {
    return getJavaPsi();
  }

  /** The element that stands for the class's name; the stand-in's Java PSI keeps no identifiers, so the class's own. */
  default @Nullable UElement getUastAnchor() {
    return this;
  }

  /** The annotation of the qualified name written on the class, else null. */
  default @Nullable UAnnotation findAnnotation(@NotNull String fqName) {
    return UastContextKt.toUElement(getJavaPsi().getAnnotation(fqName), UAnnotation.class);
  }

  /** The extended and implemented types, as written. */
  default @NotNull java.util.List<UTypeReferenceExpression> getUastSuperTypes() {
    return java.util.Arrays.stream(getJavaPsi().getSuperTypes()).map(type -> (UTypeReferenceExpression)() -> type).toList();
  }
}
