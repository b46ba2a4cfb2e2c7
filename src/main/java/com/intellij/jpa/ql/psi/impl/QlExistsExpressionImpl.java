/*
 * PSI node for an EXISTS expression that dispatches visitors and exposes the operand expression it
 * wraps.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExistsExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlExistsExpressionImpl extends QlExpressionImpl implements QlExistsExpression {
  public QlExistsExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitExistsExpression(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Uses the not-null child lookup, so the operand must be present; a node without one fails here
   * instead of returning null.
   */
  @NotNull
  public QlExpression getExpression() {
    return findNotNullChildByClass(QlExpression.class);
  }
}
