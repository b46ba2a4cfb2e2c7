// Stand-in for the EL plug-in's method call, "bean.method(args)".
package com.intellij.javaee.el.psi;

import com.intellij.psi.PsiElement;

public interface ELMethodCallExpression extends PsiElement {
  /** The parenthesised arguments. */
  PsiElement getELParameterList();
}
