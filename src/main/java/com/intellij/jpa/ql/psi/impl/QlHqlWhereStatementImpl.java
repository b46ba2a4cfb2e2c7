/*
 * PSI node for an HQL statement made of a where clause plus optional order-by, limit, offset and
 * fetch clauses, each read from the direct children of its AST node. Every getter searches anew on
 * each call, so it reflects the current tree. Visitor dispatch sends a QlVisitor to
 * visitHqlWhereStatement and other visitors to the inherited accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlWhereStatement;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlHqlWhereStatementImpl extends QlStatementImpl implements QlHqlWhereStatement {

  public QlHqlWhereStatementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlWhereStatement(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public com.intellij.jpa.ql.psi.QlFetchClause getFetchClause() {
    // Each optional clause getter returns the first direct child of its clause type, or null when
    // the statement has no such clause, so callers must null-check it.
    return findChildByClass(com.intellij.jpa.ql.psi.QlFetchClause.class);
  }

  @Override
  @Nullable
  public com.intellij.jpa.ql.psi.QlLimitClause getLimitClause() {
    return findChildByClass(com.intellij.jpa.ql.psi.QlLimitClause.class);
  }

  @Override
  @Nullable
  public com.intellij.jpa.ql.psi.QlOffsetClause getOffsetClause() {
    return findChildByClass(com.intellij.jpa.ql.psi.QlOffsetClause.class);
  }

  @Override
  @Nullable
  public com.intellij.jpa.ql.psi.QlOrderByClause getOrderByClause() {
    return findChildByClass(com.intellij.jpa.ql.psi.QlOrderByClause.class);
  }

  @Override
  @NotNull
  public com.intellij.jpa.ql.psi.QlWhereClause getWhereClause() {
    // Unlike the other clauses, the where clause is required; the not-null lookup reports an error
    // if the child is missing.
    return findNotNullChildByClass(com.intellij.jpa.ql.psi.QlWhereClause.class);
  }

}
