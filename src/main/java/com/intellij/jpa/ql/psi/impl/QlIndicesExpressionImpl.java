/*
 * Expression element for one parse-tree node, adding just the dispatch of QL visitors to
 * visitIndicesExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlIndicesExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlIndicesExpressionImpl extends QlExpressionImpl implements QlIndicesExpression {
  public QlIndicesExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitIndicesExpression(this);
  }

  /**
   * The instanceof check decides the route: QL visitors get visitIndicesExpression, other visitor
   * kinds the superclass's accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
