/*
 * Base PSI node for two-operand expressions. Left and right are read by position from the direct
 * expression children, which are collected again on every call. Subclasses such as the array item
 * node inherit these accessors and override only visitor dispatch.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlBinaryExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlBinaryExpressionImpl extends QlExpressionImpl implements QlBinaryExpression {

  public QlBinaryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitBinaryExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A QL visitor gets the typed callback. Any other visitor goes through the superclass's
    // generic PSI dispatch.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  @Override
  public List<QlExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @NotNull
  @Override
  public QlExpression getLeft() {
    List<QlExpression> expressions = getExpressionList();
    // This throws IndexOutOfBoundsException when no child implements QlExpression.
    return expressions.get(0);
  }

  @Nullable
  @Override
  public QlExpression getRight() {
    List<QlExpression> expressions = getExpressionList();
    // For [x] the right operand is null. For [x, y, z] it is y, and z is ignored.
    return expressions.size() < 2 ? null : expressions.get(1);
  }

}
