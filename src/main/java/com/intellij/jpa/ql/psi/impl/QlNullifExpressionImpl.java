/*
 * Tree node for a nullif expression that routes visitors to visitNullifExpression and returns its
 * operand expressions as a list of its direct children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlNullifExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlNullifExpressionImpl extends QlExpressionImpl implements QlNullifExpression {

  public QlNullifExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitNullifExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A QlVisitor gets the typed callback; any other visitor is passed to the base accept.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // The list is rebuilt from the current children on each call and keeps source order, so the
    // first element is the first operand. When operands are missing, the list is shorter or empty,
    // never null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
