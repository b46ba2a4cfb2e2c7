/*
 * Expression element that only adds visitor dispatch, routing QL visitors to
 * visitIsDistinctExpression and leaving the rest to the expression superclass.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlIsDistinctExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlIsDistinctExpressionImpl extends QlExpressionImpl implements QlIsDistinctExpression {
  public QlIsDistinctExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitIsDistinctExpression(this);
  }

  /**
   * Only QlVisitor instances are cast and redirected; other visitors use the superclass's accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
