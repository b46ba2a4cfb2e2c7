/*
 * Comparison node in the query tree. Its operand handling comes from the binary-expression base
 * class, and this class only adds visitor dispatch to visitComparisonExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlComparisonExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlComparisonExpressionImpl extends QlBinaryExpressionImpl implements QlComparisonExpression {

  public QlComparisonExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitComparisonExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A visitor that is not a QlVisitor cannot call visitComparisonExpression, so it gets the
    // inherited behaviour instead.
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

}
