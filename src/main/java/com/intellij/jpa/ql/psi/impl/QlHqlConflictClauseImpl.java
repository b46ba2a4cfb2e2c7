/*
 * Composite element with no accessors of its own; QL visitors are dispatched to
 * visitHqlConflictClause.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlConflictClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlHqlConflictClauseImpl extends QlCompositeElementImpl implements QlHqlConflictClause {
  public QlHqlConflictClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitHqlConflictClause(this);
  }

  /**
   * A visitor declared as PsiElementVisitor but implementing QlVisitor is redirected to the typed
   * overload; any other goes to the superclass.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
