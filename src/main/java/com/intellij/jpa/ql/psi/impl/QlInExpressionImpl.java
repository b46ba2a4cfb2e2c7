/*
 * PSI node for an IN expression, a QL expression whose operands are its child expressions. A
 * QlVisitor is dispatched to visitInExpression, and other visitors go to the inherited accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlInExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class QlInExpressionImpl extends QlExpressionImpl implements QlInExpression {

  public QlInExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitInExpression(this);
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
    // Returns every direct QlExpression child in source order without telling operands apart.
    // Deeper nested expressions are not included, and a node with no expression children gives an
    // empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, com.intellij.jpa.ql.psi.QlExpression.class);
  }

}
