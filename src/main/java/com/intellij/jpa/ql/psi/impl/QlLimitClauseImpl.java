/*
 * PSI node for a limit clause holding at most one relevant expression, which it returns as
 * nullable. It is a composite element rather than an expression itself, and visitor dispatch uses
 * the same instanceof check as the expression nodes.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlLimitClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlLimitClauseImpl extends QlCompositeElementImpl implements QlLimitClause {
    public QlLimitClauseImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final QlVisitor visitor) {
      visitor.visitLimitClause(this);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
      if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
      else super.accept(visitor);
    }

    @Nullable
    public QlExpression getExpression() {
        // Returns the first direct QlExpression child, or null when the clause contains none.
        return findChildByClass(QlExpression.class);
    }
}
