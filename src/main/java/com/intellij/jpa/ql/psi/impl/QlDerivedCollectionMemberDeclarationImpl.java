/*
 * PSI node for a derived collection member declaration; it dispatches visitors and exposes its
 * optional reference expression child.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlDerivedCollectionMemberDeclaration;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlDerivedCollectionMemberDeclarationImpl extends QlCompositeElementImpl implements QlDerivedCollectionMemberDeclaration {
  public QlDerivedCollectionMemberDeclarationImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitDerivedCollectionMemberDeclaration(this);
  }

  /**
   * Visitors that are not QlVisitor instances skip the dedicated callback and go through the
   * generic element visit.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct child of type QlReferenceExpression, or null when the parse produced
   * none.
   */
  @Nullable
  public QlReferenceExpression getReferenceExpression() {
    return findChildByClass(QlReferenceExpression.class);
  }
}
