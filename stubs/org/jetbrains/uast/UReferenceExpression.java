// Stand-in for UAST's reference expression.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface UReferenceExpression extends UExpression {
  @Nullable PsiElement resolve();
}
