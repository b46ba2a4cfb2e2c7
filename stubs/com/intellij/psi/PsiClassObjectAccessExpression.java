// Stand-in for the IDE host's class literal (Foo.class).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiClassObjectAccessExpression extends PsiExpression {
  /** The written type of the literal (Foo of Foo.class). */
  @NotNull PsiTypeElement getOperand();
}
