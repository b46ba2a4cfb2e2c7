// Stand-in for the IDE host's substitutor: the types that stand for a class's type parameters.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public final class PsiSubstitutor {
  public static final PsiSubstitutor EMPTY = new PsiSubstitutor(Map.of());

  private final Map<PsiTypeParameter, PsiType> myMap;

  private PsiSubstitutor(Map<PsiTypeParameter, PsiType> map) {
    myMap = map;
  }

  /** The type put for parameter, null when none is known (a raw use). */
  public @Nullable PsiType substitute(@NotNull PsiTypeParameter parameter) {
    return myMap.get(parameter);
  }
}
