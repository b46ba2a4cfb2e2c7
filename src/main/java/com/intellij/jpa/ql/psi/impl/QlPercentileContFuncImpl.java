/*
 * PSI node for a continuous-percentile function call. It wraps an AST node, sends query-language
 * visitors to their own callback, and returns the call's single expression argument.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlPercentileContFunc;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlPercentileContFuncImpl extends QlCompositeElementImpl implements QlPercentileContFunc {
  public QlPercentileContFuncImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitPercentileContFunc(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any visitor that is not a QlVisitor falls back to the generic element handling in the
    // superclass.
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
    // Returns the first QlExpression child. The not-null lookup expects the parsed tree to contain
    // one.
    return this.findNotNullChildByClass(QlExpression.class);
  }
}
