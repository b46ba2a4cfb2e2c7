/*
 * Composite element for a clause that dispatches QL visitors to visitInsertClause and offers its
 * child reference expression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInsertClause;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlInsertClauseImpl extends QlCompositeElementImpl implements QlInsertClause {
  public QlInsertClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitInsertClause(this);
  }

  /**
   * QL visitors go to the typed overload; other visitors use the inherited accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Searches this clause's children for a QlReferenceExpression on each call, with nothing cached;
   * returns null when the clause has none.
   */
  @Override
  @Nullable
  public QlReferenceExpression getReferenceExpression() {
    return findChildByClass(QlReferenceExpression.class);
  }
}
