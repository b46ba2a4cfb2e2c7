/*
 * PSI node for a fetch clause, with visitor dispatch and an optional expression child.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFetchClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlFetchClauseImpl extends QlCompositeElementImpl implements QlFetchClause {
  public QlFetchClauseImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitFetchClause(this);
  }

  /**
   * QlVisitor instances receive visitFetchClause; other visitors go through the inherited accept.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct QlExpression child, or null when the clause has none.
   */
  @Nullable
  public QlExpression getExpression() {
    return findChildByClass(QlExpression.class);
  }
}
