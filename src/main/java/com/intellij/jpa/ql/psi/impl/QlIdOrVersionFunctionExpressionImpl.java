/*
 * PSI node for an id-or-version function expression, an expression whose argument is a reference
 * expression. Visitor dispatch goes to visitIdOrVersionFunctionExpression for a QlVisitor and to
 * the inherited accept otherwise.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlIdOrVersionFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlIdOrVersionFunctionExpressionImpl extends QlExpressionImpl implements QlIdOrVersionFunctionExpression {

  public QlIdOrVersionFunctionExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitIdOrVersionFunctionExpression(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public com.intellij.jpa.ql.psi.QlReferenceExpression getReferenceExpression() {
    // The argument is required: this returns the first direct QlReferenceExpression child, and the
    // not-null lookup flags its absence as an error.
    return findNotNullChildByClass(com.intellij.jpa.ql.psi.QlReferenceExpression.class);
  }

}
