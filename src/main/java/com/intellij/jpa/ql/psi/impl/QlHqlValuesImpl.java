/*
 * PSI node for an HQL values list wrapping one AST node, whose entries are the expressions
 * directly under it. Visitors go to visitHqlValues when they are QlVisitor instances, and to the
 * inherited accept otherwise.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlValues;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class QlHqlValuesImpl extends QlCompositeElementImpl implements QlHqlValues {

  public QlHqlValuesImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlValues(this);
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
  public java.util.List<com.intellij.jpa.ql.psi.QlExpression> getExpressionList() {
    // Returns the direct QlExpression children in source order. Expressions nested inside an entry
    // are not included, and a node with no entries gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, com.intellij.jpa.ql.psi.QlExpression.class);
  }

}
