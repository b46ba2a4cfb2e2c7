/*
 * Column-expression node in the query language tree. It sends QlVisitor instances to their
 * column-specific visit method and lists its child expressions in source order.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlColumnExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlColumnExpressionImpl extends QlExpressionImpl implements QlColumnExpression {

  public QlColumnExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitColumnExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a QlVisitor has visitColumnExpression. Any other visitor falls back to the inherited
    // generic handling.
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Returns direct children only, so nested expressions inside those children are not flattened
    // in, and non-expression tokens are skipped.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

}
