/*
 * PSI node for an is-null test over one query-language expression. Query-language visitors reach
 * visitIsNullExpression, other visitors fall back to the inherited accept, and the single operand
 * is exposed as a required child.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIsNullExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlIsNullExpressionImpl extends QlExpressionImpl implements QlIsNullExpression {
    public QlIsNullExpressionImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final QlVisitor visitor) {
      visitor.visitIsNullExpression(this);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
      if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
      else super.accept(visitor);
    }

    @NotNull
    public QlExpression getExpression() {
      // Returns the first direct QlExpression child. The not-null lookup expects the parser to
      // always place an operand here.
      return findNotNullChildByClass(QlExpression.class);
    }
}
