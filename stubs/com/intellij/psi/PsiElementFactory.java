// Stand-in for the IDE host's Java element factory: makes types from their text.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiElementFactory {
  private final JavaPsiFacade myFacade;

  PsiElementFactory(JavaPsiFacade facade) {
    myFacade = facade;
  }

  /** A primitive, an array or a class type named by text (no generic arguments). */
  public @NotNull PsiType createTypeFromText(@NotNull String text, @Nullable PsiElement context) {
    String trimmed = text.trim();
    if (trimmed.endsWith("[]")) return new PsiArrayType(createTypeFromText(trimmed.substring(0, trimmed.length() - 2), context));
    PsiPrimitiveType primitive = PsiTypes.byName(trimmed);
    if (primitive != null) return primitive;
    return new PsiClassType() {
      @Override
      public @NotNull String getCanonicalText() {
        return trimmed;
      }

      @Override
      public @Nullable PsiClass resolve() {
        return context == null ? null : myFacade.findClass(trimmed, context.getResolveScope());
      }

      @Override
      public @NotNull ClassResolveResult resolveGenerics() {
        PsiClass psiClass = resolve();
        return new ClassResolveResult() {
          @Override
          public @NotNull PsiSubstitutor getSubstitutor() {
            return PsiSubstitutor.EMPTY;
          }
        };
      }
    };
  }
}
