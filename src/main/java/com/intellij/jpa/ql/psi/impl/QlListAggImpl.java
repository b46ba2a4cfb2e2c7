/*
 * PSI node for a list-aggregation call. Its only accessor gathers every direct QlExpression child
 * in source order and leaves callers to interpret positions, and query-language visitors reach
 * visitListAgg.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlListAgg;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlListAggImpl extends QlCompositeElementImpl implements QlListAgg {
    public QlListAggImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final QlVisitor visitor) {
      visitor.visitListAgg(this);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
      // Generic PsiElementVisitors skip the specific hook and go through the composite element's
      // accept.
      if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
      else super.accept(visitor);
    }
    @NotNull
    public List<QlExpression> getExpressionList() {
      // Only immediate children are collected, so expressions nested inside them are not flattened
      // into this list.
      return PsiTreeUtil.<QlExpression>getChildrenOfTypeAsList(this, QlExpression.class);
    }
}
