// Stand-in for the IDE host's class type: a type named by a class, resolved to that class when the project has it.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiClassType extends PsiType {
  public abstract @Nullable PsiClass resolve();

  public abstract @NotNull ClassResolveResult resolveGenerics();

  /** The type arguments written in the type; none by default. */
  public PsiType @NotNull [] getParameters() {
    return new PsiType[0];
  }

  public interface ClassResolveResult {
    @NotNull PsiSubstitutor getSubstitutor();
  }
}
