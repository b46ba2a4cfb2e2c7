/*
 * Statement element for a QL select statement. Each getter returns the first direct child of the
 * requested type, or null when it is absent: the query body as an expression, the order by, limit,
 * offset and fetch clauses, and a directly nested select statement. Nothing here checks how these
 * parts combine, so callers decide which of them apply. QL visitors are sent to
 * visitSelectStatement.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFetchClause;
import com.intellij.jpa.ql.psi.QlLimitClause;
import com.intellij.jpa.ql.psi.QlOffsetClause;
import com.intellij.jpa.ql.psi.QlOrderByClause;
import com.intellij.jpa.ql.psi.QlSelectStatement;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlSelectStatementImpl extends QlStatementImpl implements QlSelectStatement {
  public QlSelectStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitSelectStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlExpression getExpression() {
    // If several QlExpression children exist, only the first in source order is returned.
    return findChildByClass(QlExpression.class);
  }

  @Override
  @Nullable
  public QlFetchClause getFetchClause() {
    return findChildByClass(QlFetchClause.class);
  }

  @Override
  @Nullable
  public QlLimitClause getLimitClause() {
    return findChildByClass(QlLimitClause.class);
  }

  @Override
  @Nullable
  public QlOffsetClause getOffsetClause() {
    return findChildByClass(QlOffsetClause.class);
  }

  @Override
  @Nullable
  public QlOrderByClause getOrderByClause() {
    return findChildByClass(QlOrderByClause.class);
  }

  @Override
  @Nullable
  public QlSelectStatement getSelectStatement() {
    // Looks only one level down, so a select statement nested deeper inside an expression is not
    // found here.
    return findChildByClass(QlSelectStatement.class);
  }
}
