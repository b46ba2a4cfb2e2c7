/*
 * Tree node for a new-expression that routes visitors to visitNewExpression and returns its direct
 * QlExpression children, in source order, as a list.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlNewExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlNewExpressionImpl extends QlExpressionImpl implements QlNewExpression {

  public QlNewExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitNewExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a QlVisitor gets the typed callback; every other visitor falls back to the base
    // implementation.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Scans direct children only, so a nested expression shows up as one element and its own inner
    // parts are not listed. Yields an empty list, never null, when there is no expression child.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
