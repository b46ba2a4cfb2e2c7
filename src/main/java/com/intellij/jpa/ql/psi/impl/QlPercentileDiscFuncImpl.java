/*
 * PSI node for a discrete-percentile function call, shaped like the continuous variant. Visitor
 * dispatch goes to the discrete-percentile callback, and the call's one expression argument is
 * returned.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlPercentileDiscFunc;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlPercentileDiscFuncImpl extends QlCompositeElementImpl implements QlPercentileDiscFunc {
  public QlPercentileDiscFuncImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitPercentileDiscFunc(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only QlVisitor instances reach visitPercentileDiscFunc. Other visitors get the inherited
    // behaviour.
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public QlExpression getExpression() {
    // Looks up the first expression child and expects it to be present.
    return this.findNotNullChildByClass(QlExpression.class);
  }
}
