/*
 * PSI node for an HQL with clause wrapping one AST node and exposing the expression it holds.
 * QlVisitor instances are sent to visitHqlWithClause, and all other visitors fall back to the
 * inherited accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlWithClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlHqlWithClauseImpl extends QlCompositeElementImpl implements QlHqlWithClause {

  public QlHqlWithClauseImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlWithClause(this);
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
  public com.intellij.jpa.ql.psi.QlExpression getExpression() {
    // Returns the first direct QlExpression child, or null when the clause has none, so callers
    // must check the result before using it.
    return findChildByClass(com.intellij.jpa.ql.psi.QlExpression.class);
  }

}
