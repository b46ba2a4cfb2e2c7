/*
 * Wraps a datetime type expression node and offers no child accessors, so its only behavior is
 * routing visitors. A QlVisitor receives visitHqlDatetimeTypeExpression, and any other visitor is
 * passed to the expression superclass.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlDatetimeTypeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlHqlDatetimeTypeExpressionImpl extends QlExpressionImpl implements QlHqlDatetimeTypeExpression {
  public QlHqlDatetimeTypeExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlDatetimeTypeExpression(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor psiElementVisitor) {
    if (psiElementVisitor instanceof QlVisitor) {
      accept((QlVisitor)psiElementVisitor);
    }
    else {
      super.accept(psiElementVisitor);
    }
  }
}
