/*
 * Composite element for a clause that keeps no state and dispatches QL visitors to
 * visitOrderByClause.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlOrderByClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlOrderByClauseImpl extends QlCompositeElementImpl implements QlOrderByClause {
  public QlOrderByClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitOrderByClause(this);
  }

  /**
   * Only QL visitors get the typed callback; the rest fall back to the superclass's accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
