// Stand-in for UAST's annotation.
package org.jetbrains.uast;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UAnnotation extends UElement {
  @Nullable String getQualifiedName();

  @NotNull PsiAnnotation getJavaPsi();

  /** The attributes written, each with its name. */
  default @NotNull java.util.List<UNamedExpression> getAttributeValues() {
    // Name-value pairs are looked for only among the annotation's direct children here, whereas
    // UAST's Java annotation reads them from its parameter list.
    java.util.List<UNamedExpression> values = new java.util.ArrayList<>();
    for (PsiElement child : getJavaPsi().getChildren()) {
      if (child instanceof com.intellij.psi.PsiNameValuePair pair) {
        values.add(new UNamedExpression() {
          @Override
          public @Nullable String getName() {
            return pair.getName();
          }

          @Override
          public @NotNull PsiElement getSourcePsi() {
            return pair;
          }
        });
      }
    }
    return values;
  }
}
