/*
 * PSI node for an element expression that adds only visitor dispatch to the general expression
 * behaviour it inherits.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlElementExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlElementExpressionImpl extends QlExpressionImpl implements QlElementExpression {
  public QlElementExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitElementExpression(this);
  }

  /**
   * A QlVisitor gets visitElementExpression; any other visitor is handled by the inherited accept.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
