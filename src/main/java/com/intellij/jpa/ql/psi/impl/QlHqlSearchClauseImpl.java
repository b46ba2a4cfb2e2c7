/*
 * Wraps a search clause node with an optional identifier and optional search specifications, each
 * looked up among the direct children when requested. A QlVisitor gets visitHqlSearchClause, and
 * other visitors take the superclass path.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlSearchClause;
import com.intellij.jpa.ql.psi.QlHqlSearchSpecifications;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlHqlSearchClauseImpl extends QlCompositeElementImpl implements QlHqlSearchClause {
  public QlHqlSearchClauseImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlSearchClause(this);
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
  public QlHqlSearchSpecifications getHqlSearchSpecifications() {
    // Returns null when the clause has no search specifications child.
    return findChildByClass(QlHqlSearchSpecifications.class);
  }

  @Override
  @Nullable
  public QlIdentifier getIdentifier() {
    // Returns the first direct identifier child, or null. Identifiers inside the specifications
    // node are not found here.
    return findChildByClass(QlIdentifier.class);
  }
}
