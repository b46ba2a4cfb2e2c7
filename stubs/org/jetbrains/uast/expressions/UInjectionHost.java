// Stand-in for UAST's string literal that other languages can be injected into.
package org.jetbrains.uast.expressions;

import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UExpression;

public interface UInjectionHost extends UExpression {
  @Nullable PsiLanguageInjectionHost getPsiLanguageInjectionHost();
}
