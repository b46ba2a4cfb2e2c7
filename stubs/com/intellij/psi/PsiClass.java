// Stand-in for the IDE host's Java class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiClass extends PsiNamedElement {
  @Nullable String getQualifiedName();

  boolean isInheritor(@NotNull PsiClass baseClass, boolean checkDeep);

  PsiTypeParameter @NotNull [] getTypeParameters();

  PsiField @NotNull [] getFields();

  @Nullable PsiAnnotation getAnnotation(@NotNull String qualifiedName);
}
