/*
 * Base PSI implementation for query expressions; the subclasses shown here replace the visitor
 * callback but keep the fallback to the generic visit and the nested-expression lookup.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlExpressionImpl extends QlExpressionBaseImpl implements QlExpression {
  public QlExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitExpression(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first directly nested QlExpression, or null when this expression has no expression
   * child.
   */
  @Nullable
  public QlExpression getExpression() {
    return findChildByClass(QlExpression.class);
  }
}
