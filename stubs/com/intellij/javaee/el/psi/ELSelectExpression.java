// Stand-in for the EL plug-in's select expression, "qualifier.field".
package com.intellij.javaee.el.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface ELSelectExpression extends PsiElement {
  @Nullable ELVariable getField();
}
