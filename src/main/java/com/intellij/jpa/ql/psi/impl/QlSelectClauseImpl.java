/*
 * Clause element holding the selected items of a query; QL visitors go to visitSelectClause, and
 * the items are returned as its direct expression children.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlSelectClauseImpl extends QlCompositeElementImpl implements QlSelectClause {
  public QlSelectClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitSelectClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Each item appears once, in source order, and expressions nested inside an item are not
    // flattened into the list; an empty list, never null, comes back when no item was parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
