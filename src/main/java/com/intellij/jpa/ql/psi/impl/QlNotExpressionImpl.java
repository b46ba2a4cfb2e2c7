/*
 * Tree node for a not-expression that routes visitors to visitNotExpression and returns the single
 * operand expression it wraps.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlNotExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlNotExpressionImpl extends QlExpressionImpl implements QlNotExpression {

  public QlNotExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitNotExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Same routing as the other nodes: the typed callback for a QlVisitor, the base accept
    // otherwise.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public QlExpression getExpression() {
    // Takes the first direct QlExpression child. The non-null lookup lets callers skip a null
    // check, and an absent operand is treated as an error instead of a normal null result.
    return findNotNullChildByClass(QlExpression.class);
  }
}
