/*
 * PSI node for one HQL search specification, wrapping a single AST node. Visitors are
 * double-dispatched: a QlVisitor gets visitHqlSearchSpecification, and any other visitor falls
 * back to the inherited accept. getIdentifier reads the identifier child from the tree.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlSearchSpecification;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlHqlSearchSpecificationImpl extends QlCompositeElementImpl implements QlHqlSearchSpecification {

  public QlHqlSearchSpecificationImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlSearchSpecification(this);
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
  @NotNull
  public com.intellij.jpa.ql.psi.QlIdentifier getIdentifier() {
    // Returns the first direct QlIdentifier child; the not-null lookup flags a missing child as an
    // error instead of quietly returning null.
    return findNotNullChildByClass(com.intellij.jpa.ql.psi.QlIdentifier.class);
  }

}
