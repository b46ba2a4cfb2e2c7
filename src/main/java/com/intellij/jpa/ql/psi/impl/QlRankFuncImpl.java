/*
 * Tree element for a rank function call that sends QL visitors to visitRankFunc and lists its
 * expression arguments taken from its direct children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlRankFunc;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlRankFuncImpl extends QlCompositeElementImpl implements QlRankFunc {
  public QlRankFuncImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitRankFunc(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Collects only direct QlExpression children, in source order; tokens and grandchildren are
    // skipped, and the result is an empty list, not null, when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
