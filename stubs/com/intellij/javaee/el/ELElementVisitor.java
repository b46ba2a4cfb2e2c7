// Stand-in for the EL plug-in's visitor: a method per kind of EL element, each ending in visitElement.
package com.intellij.javaee.el;

import com.intellij.javaee.el.psi.ELMethodCallExpression;
import com.intellij.psi.PsiElementVisitor;

public class ELElementVisitor extends PsiElementVisitor {
  public void visitELExpressionHolder(ELExpressionHolder holder) {
    visitElement(holder);
  }

  public void visitELMethodCallExpression(ELMethodCallExpression expression) {
    visitElement(expression);
  }
}
