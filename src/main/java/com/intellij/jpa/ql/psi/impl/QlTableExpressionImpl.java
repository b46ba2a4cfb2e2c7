/*
 * Expression node for a table expression in a query. A QlVisitor is sent to visitTableExpression,
 * and any other visitor takes the inherited route.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlTableExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlTableExpressionImpl extends QlExpressionImpl implements QlTableExpression {
  public QlTableExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitTableExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Plain PSI visitors fall through to the superclass so that generic traversal keeps working.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
