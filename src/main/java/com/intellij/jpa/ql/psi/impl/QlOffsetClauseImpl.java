/*
 * Tree node for an offset clause; unlike the expression nodes, it extends QlCompositeElementImpl.
 * It routes visitors to visitOffsetClause and exposes its optional expression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlOffsetClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlOffsetClauseImpl extends QlCompositeElementImpl implements QlOffsetClause {

  public QlOffsetClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitOffsetClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A QlVisitor is sent to the typed accept above; any other visitor takes the base path.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlExpression getExpression() {
    // Returns the first direct QlExpression child, or null when the clause has no expression, so
    // callers must handle the null case.
    return findChildByClass(QlExpression.class);
  }
}
