/*
 * PSI node for a join whose expression children are read in source order, with the second one
 * serving as the join argument. An optional with-clause is looked up separately, and visitors are
 * routed to visitJoinExpression when they are query-language visitors.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlHqlWithClause;
import com.intellij.jpa.ql.psi.QlJoinExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlJoinExpressionImpl extends QlExpressionImpl implements QlJoinExpression {
    public QlJoinExpressionImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final QlVisitor visitor) {
      visitor.visitJoinExpression(this);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
      if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
      else super.accept(visitor);
    }

    @NotNull
    public List<QlExpression> getExpressionList() {
      // Collects only direct QlExpression children, in document order. The result is an empty
      // list, not null, when there are none.
      return PsiTreeUtil.<QlExpression>getChildrenOfTypeAsList(this, QlExpression.class);
    }

    @Nullable
    @Override
    public QlHqlWithClause getHqlWithClause() {
        return findChildByClass(QlHqlWithClause.class);
    }

    @Nullable
    public QlExpression getJoinArgument() {
        final List<QlExpression> list = this.getExpressionList();
        // Position 1 is the argument, so children [a, b] give b. With fewer than two children it
        // returns null instead of throwing.
        return (list.size() >= 2) ? list.get(1) : null;
    }
}
