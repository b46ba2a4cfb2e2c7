/*
 * Wraps a cycle identifier node whose single accessor returns its required identifier child, and
 * routes QlVisitor instances to visitHqlCycleIdentifier.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlCycleIdentifier;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlHqlCycleIdentifierImpl extends QlCompositeElementImpl implements QlHqlCycleIdentifier {
  public QlHqlCycleIdentifierImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlCycleIdentifier(this);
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
  @NotNull
  public QlIdentifier getIdentifier() {
    // A missing identifier is reported as an error rather than returned as null, so callers may
    // use the result directly.
    return findNotNullChildByClass(QlIdentifier.class);
  }
}
