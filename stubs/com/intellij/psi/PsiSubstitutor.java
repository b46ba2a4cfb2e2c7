// Stand-in for the IDE host's substitutor: the types that stand for a class's type parameters.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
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

  /**
   * The type with the parameters this substitutor knows replaced, in its type arguments too; a parameter it does
   * not know stays.
   */
  public @Nullable PsiType substitute(@Nullable PsiType type) {
    if (!(type instanceof PsiClassType classType) || myMap.isEmpty()) return type;
    PsiClass resolved = classType.resolve();
    if (resolved instanceof PsiTypeParameter parameter && myMap.containsKey(parameter)) return myMap.get(parameter);
    PsiType[] arguments = classType.getParameters();
    if (arguments.length == 0) return type;
    String text = type.getCanonicalText();
    StringBuilder substituted = new StringBuilder(text.substring(0, text.indexOf('<'))).append('<');
    for (int i = 0; i < arguments.length; i++) {
      PsiType argument = substitute(arguments[i]);
      substituted.append(i == 0 ? "" : ", ").append(argument == null ? "java.lang.Object" : argument.getCanonicalText());
    }
    PsiElement context = resolved != null ? resolved : myMap.keySet().iterator().next();
    return JavaPsiFacade.getElementFactory(context.getProject()).createTypeFromText(substituted.append('>').toString(), context);
  }

  /** This substitutor with type put for the parameter. */
  public @NotNull PsiSubstitutor put(@NotNull PsiTypeParameter parameter, @Nullable PsiType type) {
    Map<PsiTypeParameter, PsiType> map = new HashMap<>(myMap);
    map.put(parameter, type);
    return new PsiSubstitutor(map);
  }
}
