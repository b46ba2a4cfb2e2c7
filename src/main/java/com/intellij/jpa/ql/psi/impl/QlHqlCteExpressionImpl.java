/*
 * Wraps a common table expression node, which is also an expression. It exposes the node's
 * identifier, its select statement, and optional search and cycle clauses. The identifier and
 * select statement are treated as required, while the two clauses may be absent.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlCteExpression;
import com.intellij.jpa.ql.psi.QlHqlCycleClause;
import com.intellij.jpa.ql.psi.QlHqlSearchClause;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlSelectStatement;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlHqlCteExpressionImpl extends QlExpressionImpl implements QlHqlCteExpression {
  public QlHqlCteExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlCteExpression(this);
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
  @Nullable
  public QlHqlCycleClause getHqlCycleClause() {
    // Returns only the first direct cycle clause child, or null when the expression has none.
    return findChildByClass(QlHqlCycleClause.class);
  }

  @Override
  @Nullable
  public QlHqlSearchClause getHqlSearchClause() {
    return findChildByClass(QlHqlSearchClause.class);
  }

  @Override
  @NotNull
  public QlIdentifier getIdentifier() {
    // Requires an identifier child. Unlike the nullable getters, a missing one is reported as an
    // error instead of being returned as null.
    return findNotNullChildByClass(QlIdentifier.class);
  }

  @Override
  @NotNull
  public QlSelectStatement getSelectStatement() {
    // The same required-child rule applies to the select statement.
    return findNotNullChildByClass(QlSelectStatement.class);
  }
}
