/*
 * Composite element for a clause that dispatches QL visitors to visitFromClause and exposes its
 * expression children as a list.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlFromClauseImpl extends QlCompositeElementImpl implements QlFromClause {
  public QlFromClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitFromClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Collects the direct children that are QlExpression instances, in source order; yields an empty
   * list rather than null when there are none, and is recomputed on each call.
   */
  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
