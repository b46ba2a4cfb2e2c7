/*
 * Clause element whose only typed content is its numeric literals; QL visitors are sent to
 * visitRowsBetweenClause.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlNumericLiteral;
import com.intellij.jpa.ql.psi.QlRowsBetweenClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlRowsBetweenClauseImpl extends QlCompositeElementImpl implements QlRowsBetweenClause {
  public QlRowsBetweenClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitRowsBetweenClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<QlNumericLiteral> getNumericLiteralList() {
    // Only QlNumericLiteral children are collected, in source order, and all other children are
    // ignored; a clause without numeric literals gives an empty list, so callers must check the
    // size before indexing into it.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlNumericLiteral.class);
  }
}
