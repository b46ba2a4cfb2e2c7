/*
 * Tree node whose only behavior of its own is routing visitors to visitMulDivExpression; access to
 * the operands comes from the QlBinaryExpressionImpl base class.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlMulDivExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlMulDivExpressionImpl extends QlBinaryExpressionImpl implements QlMulDivExpression {

  public QlMulDivExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitMulDivExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: a QlVisitor receives the typed callback, while any other PsiElementVisitor
    // goes through the base accept, so generic tree walkers still reach this node.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
