/*
 * Expression node for a row constructor that sends QL visitors to visitRowConstructorExpression
 * and exposes the expressions it is built from as a list.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlRowConstructorExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlRowConstructorExpressionImpl extends QlExpressionImpl implements QlRowConstructorExpression {
  public QlRowConstructorExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitRowConstructorExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // The list follows source order, so index i is the i-th component; a row built from two
    // expressions gives a list of size two, and none gives an empty list rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
