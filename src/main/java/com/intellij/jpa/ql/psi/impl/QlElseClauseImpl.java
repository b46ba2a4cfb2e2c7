/*
 * PSI node for an else clause, providing visitor dispatch and access to the clause's result
 * expression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlElseClause;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlElseClauseImpl extends QlCompositeElementImpl implements QlElseClause {
  public QlElseClauseImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitElseClause(this);
  }

  /**
   * Visitors that are not QlVisitor instances take the inherited generic path.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct QlExpression child, or null for an else clause that has no
   * expression.
   */
  @Nullable
  public QlExpression getExpression() {
    return findChildByClass(QlExpression.class);
  }
}
