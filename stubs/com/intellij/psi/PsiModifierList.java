// Stand-in for the IDE host's list of modifiers and annotations.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiModifierList extends PsiElement {
  @Nullable PsiAnnotation findAnnotation(@NotNull String qualifiedName);
}
