/*
 * PSI node for an addition or subtraction expression. It inherits operand handling from
 * QlBinaryExpressionImpl and only adds visitor dispatch to the plus-minus callback.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlPlusMinusExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlPlusMinusExpressionImpl extends QlBinaryExpressionImpl implements QlPlusMinusExpression {
  public QlPlusMinusExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitPlusMinusExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The check routes query-language visitors to visitPlusMinusExpression. Any other visitor gets
    // the superclass behaviour.
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }
}
