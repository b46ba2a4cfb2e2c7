// Stand-in for the IDE host's Java reference expression (the stand-in's Java PSI makes none: references in
// annotation values are kept as their text).
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiReferenceExpression extends PsiExpression {
  @Nullable PsiElement resolve();
}
