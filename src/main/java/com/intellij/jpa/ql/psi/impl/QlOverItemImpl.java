/*
 * Composite element whose sole behaviour is routing QL visitors to visitOverItem.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlOverItem;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlOverItemImpl extends QlCompositeElementImpl implements QlOverItem {
  public QlOverItemImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitOverItem(this);
  }

  /**
   * The instanceof check lets a QL visitor typed as PsiElementVisitor reach its typed callback;
   * other visitors use the inherited accept.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
