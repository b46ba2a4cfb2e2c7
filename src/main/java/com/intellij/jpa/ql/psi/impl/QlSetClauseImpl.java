/*
 * Clause element grouping the assignments of a set clause; QL visitors go to visitSetClause, and
 * its contents are exposed as direct expression children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlSetClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlSetClauseImpl extends QlCompositeElementImpl implements QlSetClause {
  public QlSetClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitSetClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Returns direct QlExpression children in source order and never null; a set clause with no
    // parsed expressions gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
