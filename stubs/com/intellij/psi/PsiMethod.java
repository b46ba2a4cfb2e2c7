// Stand-in for the IDE host's Java method.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiMethod extends PsiMember, PsiNamedElement {
  @Override
  @NotNull String getName();

  @NotNull PsiParameterList getParameterList();

  @Nullable PsiType getReturnType();

  /** The identifier of the method's name; the stand-in's Java PSI keeps no identifier elements. */
  default @Nullable PsiElement getNameIdentifier() {
    return null;
  }

  /** The body of the method; the stand-in's Java PSI does not read method bodies, so there is none. */
  default @Nullable PsiCodeBlock getBody() {
    return null;
  }

  /** A constructor is the method without a return type. */
  default boolean isConstructor() {
    return getReturnType() == null;
  }

  default boolean hasParameters() {
    return getParameterList().getParameters().length > 0;
  }

  /** The element to navigate to: the source of a compiled or generated method, else the method. */
  default @NotNull PsiElement getNavigationElement() {
    return this;
  }
}
