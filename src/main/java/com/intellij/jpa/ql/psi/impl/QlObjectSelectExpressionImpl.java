/*
 * Tree node for an object-select expression that routes visitors to visitObjectSelectExpression
 * and exposes an optional reference-expression child.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlObjectSelectExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlObjectSelectExpressionImpl extends QlExpressionImpl implements QlObjectSelectExpression {

  public QlObjectSelectExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitObjectSelectExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A QlVisitor gets the typed callback; any other visitor uses the base accept.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlReferenceExpression getReferenceExpression() {
    // This lookup is nullable, unlike the not-null lookups on sibling nodes. When no
    // QlReferenceExpression is among the direct children, it returns null, so callers must check
    // before using the result.
    return findChildByClass(QlReferenceExpression.class);
  }
}
