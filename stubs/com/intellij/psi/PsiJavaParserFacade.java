// Stand-in for the IDE host's Java parser entry: makes types from their text.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiJavaParserFacade {
  @NotNull PsiType createTypeFromText(@NotNull String text, @Nullable PsiElement context);
}
