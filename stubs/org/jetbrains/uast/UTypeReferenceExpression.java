// Stand-in for UAST's reference to a type (a super type of a class, ...).
package org.jetbrains.uast;

import com.intellij.psi.PsiClassType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UTypeReferenceExpression extends UElement {
  @NotNull PsiClassType getType();

  /** The qualified name of the referenced class, without type arguments. */
  default @Nullable String getQualifiedName() {
    String text = getType().getCanonicalText();
    return text.contains("<") ? text.substring(0, text.indexOf('<')) : text;
  }

  @Override
  default @Nullable com.intellij.psi.PsiElement getSourcePsi() {
    return null;
  }
}
