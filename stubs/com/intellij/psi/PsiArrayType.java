// Stand-in for the IDE host's array type.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public class PsiArrayType extends PsiType {
  private final PsiType myComponentType;

  public PsiArrayType(@NotNull PsiType componentType) {
    myComponentType = componentType;
  }

  public @NotNull PsiType getComponentType() {
    return myComponentType;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myComponentType.getCanonicalText() + "[]";
  }
}
