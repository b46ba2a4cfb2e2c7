/*
 * Wraps a conflict update action node and gives access to its set clause and where clause, both
 * optional. A QlVisitor reaches it through its own visit callback, and other visitors take the
 * superclass path.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlConflictUpdateAction;
import com.intellij.jpa.ql.psi.QlSetClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhereClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlHqlConflictUpdateActionImpl extends QlCompositeElementImpl implements QlHqlConflictUpdateAction {
  public QlHqlConflictUpdateActionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlConflictUpdateAction(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor psiElementVisitor) {
    if (psiElementVisitor instanceof QlVisitor) {
      accept((QlVisitor)psiElementVisitor);
    }
    else {
      super.accept(psiElementVisitor);
    }
  }

  @Override
  @Nullable
  public QlSetClause getSetClause() {
    // Searches direct children only and returns the first set clause, or null if the action has
    // none.
    return findChildByClass(QlSetClause.class);
  }

  @Override
  @Nullable
  public QlWhereClause getWhereClause() {
    // Returns null when no where clause is present, so callers must handle the absent case.
    return findChildByClass(QlWhereClause.class);
  }
}
