// Stand-in for UAST's entry: which PSI classes can stand for UAST element types. In the stand-in's
// Java PSI only string literals are injection hosts; a concatenation is a polyadic expression.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.expressions.UInjectionHost;
import org.jetbrains.uast.util.ClassSet;

import java.util.ArrayList;
import java.util.List;

public final class UastFacade {
  public static final UastFacade INSTANCE = new UastFacade();

  private UastFacade() {
  }

  @SafeVarargs
  public final @NotNull ClassSet<PsiElement> getPossiblePsiSourceTypes(@NotNull Class<? extends UElement> @NotNull ... uastTypes) {
    List<Class<? extends PsiElement>> types = new ArrayList<>();
    for (Class<? extends UElement> uastType : uastTypes) {
      if (uastType == UInjectionHost.class) types.add(PsiLiteralExpression.class);
      if (uastType == UPolyadicExpression.class) types.add(com.intellij.psi.PsiPolyadicExpression.class);
    }
    return new ClassSet<>(types);
  }
}
