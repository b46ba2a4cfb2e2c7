/*
 * Expression PSI node over an ASTNode via QlExpressionImpl; visitor dispatch sends QlVisitors to
 * visitDateTruncFunctionExpression and everything else to the superclass accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlDateTruncFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlDateTruncFunctionExpressionImpl extends QlExpressionImpl implements QlDateTruncFunctionExpression {
  public QlDateTruncFunctionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitDateTruncFunctionExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A QlVisitor arriving through this overload is cast and redirected, so it still reaches
    // visitDateTruncFunctionExpression.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
