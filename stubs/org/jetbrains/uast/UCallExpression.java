// Stand-in for UAST's call expression. The stand-in's Java PSI reads no method bodies, so no call is
// ever made of its elements.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface UCallExpression extends UExpression {
  @Nullable String getMethodName();

  /** The type of the receiver the method is called on, else null. */
  @Nullable PsiType getReceiverType();

  @NotNull List<UExpression> getValueArguments();

  @Nullable PsiMethod resolve();

  @Nullable PsiElement getJavaPsi();
}
