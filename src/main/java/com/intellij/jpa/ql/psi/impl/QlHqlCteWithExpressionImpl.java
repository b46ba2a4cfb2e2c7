/*
 * Wraps a with-expression node that holds common table expressions and an optional select
 * statement. The list getter returns each common table expression found among the direct children
 * in source order, and the select statement is looked up separately.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlCteExpression;
import com.intellij.jpa.ql.psi.QlHqlCteWithExpression;
import com.intellij.jpa.ql.psi.QlSelectStatement;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlHqlCteWithExpressionImpl extends QlExpressionImpl implements QlHqlCteWithExpression {
  public QlHqlCteWithExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlCteWithExpression(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor psiElementVisitor) {
    if (psiElementVisitor instanceof QlVisitor) {
      accept((QlVisitor)psiElementVisitor);
    }
    else {
      super.accept(psiElementVisitor);
    }
  }

  @Override
  @NotNull
  public List<QlHqlCteExpression> getHqlCteExpressionList() {
    // Returns an empty list when the node has no common table expression children. Ones nested
    // inside other children are not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlHqlCteExpression.class);
  }

  @Override
  @Nullable
  public QlSelectStatement getSelectStatement() {
    // Returns null when no select statement is a direct child.
    return findChildByClass(QlSelectStatement.class);
  }
}
