// Stand-in for UAST's class literal (Foo.class). The stand-in's Java PSI reads no method bodies, so
// none is made of its elements.
package org.jetbrains.uast;

import com.intellij.psi.PsiType;
import org.jetbrains.annotations.Nullable;

public interface UClassLiteralExpression extends UExpression {
  @Nullable PsiType getType();
}
