/*
 * Wraps a parse-tree node for a conflict target and exposes its expressions and its optional
 * identifier to visitors and callers. Each accessor reads the node's direct children on every
 * call, so results follow the current tree and nothing is cached.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlHqlConflictTarget;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlHqlConflictTargetImpl extends QlCompositeElementImpl implements QlHqlConflictTarget {
  public QlHqlConflictTargetImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlConflictTarget(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor psiElementVisitor) {
    // A QlVisitor gets the specific visitHqlConflictTarget callback; any other visitor falls back
    // to the superclass's generic element handling.
    if (psiElementVisitor instanceof QlVisitor) {
      accept((QlVisitor)psiElementVisitor);
    }
    else {
      super.accept(psiElementVisitor);
    }
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Only direct children are collected, in source order. The list is empty when the target has
    // no expressions.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

  @Override
  @Nullable
  public QlIdentifier getIdentifier() {
    return findChildByClass(QlIdentifier.class);
  }
}
