/*
 * Wraps a parsed query-expression node of the QL syntax tree and gives typed, nullable access to
 * each clause it may hold: select, from, where, group by, having, order by, limit, offset and
 * fetch. Each getter looks only at the direct children of this element and returns the first child
 * of the requested clause type, or null when the query has no such clause. Visitors reach this
 * node by double dispatch: a QlVisitor gets visitQueryExpression, and any other visitor falls back
 * to the inherited behaviour.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlFetchClause;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlGroupByClause;
import com.intellij.jpa.ql.psi.QlHavingClause;
import com.intellij.jpa.ql.psi.QlLimitClause;
import com.intellij.jpa.ql.psi.QlOffsetClause;
import com.intellij.jpa.ql.psi.QlOrderByClause;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlQueryExpressionImpl extends QlExpressionImpl implements QlQueryExpression {
  public QlQueryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitQueryExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check sends QL-aware visitors to their specific callback; without it they
    // would get only the generic element visit.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlFetchClause getFetchClause() {
    // Null is the normal result for a query without a fetch clause, so callers must check for it
    // before use.
    return findChildByClass(QlFetchClause.class);
  }

  @Override
  @Nullable
  public QlFromClause getFromClause() {
    return findChildByClass(QlFromClause.class);
  }

  @Override
  @Nullable
  public QlGroupByClause getGroupByClause() {
    return findChildByClass(QlGroupByClause.class);
  }

  @Override
  @Nullable
  public QlHavingClause getHavingClause() {
    return findChildByClass(QlHavingClause.class);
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
  public QlSelectClause getSelectClause() {
    return findChildByClass(QlSelectClause.class);
  }

  @Override
  @Nullable
  public QlWhereClause getWhereClause() {
    return findChildByClass(QlWhereClause.class);
  }
}
