/*
 * Composite node for one WHEN branch of a CASE expression. It routes QL visitors to
 * visitWhenClause and exposes the branch's THEN clause, whose result expression is reached through
 * that clause's own getter.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlThenClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhenClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlWhenClauseImpl extends QlCompositeElementImpl implements QlWhenClause {
  public QlWhenClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitWhenClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlThenClause getThenClause() {
    // Returns the first child that is a THEN clause node, or null when the branch has none.
    return findChildByClass(QlThenClause.class);
  }
}
