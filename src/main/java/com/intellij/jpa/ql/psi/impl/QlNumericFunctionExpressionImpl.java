/*
 * Tree node for a numeric function expression that routes visitors to
 * visitNumericFunctionExpression and returns its argument expressions, taken from its direct
 * QlExpression children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlNumericFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlNumericFunctionExpressionImpl extends QlExpressionImpl implements QlNumericFunctionExpression {

  public QlNumericFunctionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitNumericFunctionExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A QlVisitor gets the typed callback; any other visitor uses the base accept.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Only direct children count: an argument that is itself a compound expression appears as one
    // element, and its inner operands are not listed. Returns an empty list when there are no
    // expression arguments.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
