/*
 * PSI node for an EXTRACT expression that dispatches visitors and lists every expression operand
 * among its direct children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlExtractExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlExtractExpressionImpl extends QlExpressionImpl implements QlExtractExpression {
  public QlExtractExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitExtractExpression(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Collects only direct children of type QlExpression, in document order; with no such children
   * the result is an empty list, not null.
   */
  @NotNull
  public List<QlExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
