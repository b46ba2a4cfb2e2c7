/*
 * PSI node for a key/value-style expression that wraps one reference expression and exposes it as
 * a required child. Query-language visitors get visitKeyValueExpression, and any other visitor
 * falls back to the generic handling.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlKeyValueExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlKeyValueExpressionImpl extends QlExpressionImpl implements QlKeyValueExpression {
    public QlKeyValueExpressionImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final QlVisitor visitor) {
      visitor.visitKeyValueExpression(this);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
      if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
      else super.accept(visitor);
    }

    @NotNull
    public QlReferenceExpression getReferenceExpression() {
      // Takes the first direct QlReferenceExpression child. It is declared not-null, so callers
      // skip null checks but rely on the parser always supplying one.
      return findNotNullChildByClass(QlReferenceExpression.class);
    }
}
