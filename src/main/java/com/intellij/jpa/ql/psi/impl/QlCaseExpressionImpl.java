/*
 * PSI node for a case expression made of an ordered list of when clauses and an optional else
 * clause. Both are looked up among the direct children on each call, so nothing is cached between
 * edits.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlCaseExpression;
import com.intellij.jpa.ql.psi.QlElseClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.QlWhenClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlCaseExpressionImpl extends QlExpressionImpl implements QlCaseExpression {
  public QlCaseExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitCaseExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  @Override
  public QlElseClause getElseClause() {
    // This returns the first direct child of type QlElseClause, or null when the expression has no
    // else part.
    return findChildByClass(QlElseClause.class);
  }

  @NotNull
  @Override
  public List<QlWhenClause> getWhenClauseList() {
    // Only direct children are included, in source order. The list is empty when no when clause
    // was parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlWhenClause.class);
  }

}
