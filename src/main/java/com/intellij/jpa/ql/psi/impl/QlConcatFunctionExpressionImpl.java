/*
 * Concatenation-call node in the query tree. It routes QlVisitor instances to
 * visitConcatFunctionExpression and exposes its direct child expressions, which are the call's
 * operands, in source order.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConcatFunctionExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlConcatFunctionExpressionImpl extends QlExpressionImpl implements QlConcatFunctionExpression {

  public QlConcatFunctionExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitConcatFunctionExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-QlVisitor visitors use the inherited accept, because only QlVisitor declares
    // visitConcatFunctionExpression.
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Collects only direct children that are expressions, so separators and the function keyword
    // token are left out of the list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

}
