/*
 * PSI node for a percent-rank function call in the query language. It wraps a parser AST node,
 * sends query-language visitors to their own callback, and exposes the call's expression arguments
 * as a list.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlPercentRankFunc;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlPercentRankFuncImpl extends QlCompositeElementImpl implements QlPercentRankFunc {
  public QlPercentRankFuncImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitPercentRankFunc(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Collects the direct children that are QlExpression, in source order. The list is empty when
    // the call has no arguments.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }
}
