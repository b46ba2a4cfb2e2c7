/*
 * PSI node for a group of HQL search specifications, wrapping one AST node. A QlVisitor is routed
 * to visitHqlSearchSpecifications, and other visitors go to the inherited accept. The list getter
 * collects the contained specification nodes.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlSearchSpecifications;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class QlHqlSearchSpecificationsImpl extends QlCompositeElementImpl implements QlHqlSearchSpecifications {

  public QlHqlSearchSpecificationsImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlSearchSpecifications(this);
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
  public java.util.List<com.intellij.jpa.ql.psi.QlHqlSearchSpecification> getHqlSearchSpecificationList() {
    // Collects only direct children of the specification type, in tree order. Grandchildren are
    // not searched, and an empty group gives an empty list rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, com.intellij.jpa.ql.psi.QlHqlSearchSpecification.class);
  }

}
