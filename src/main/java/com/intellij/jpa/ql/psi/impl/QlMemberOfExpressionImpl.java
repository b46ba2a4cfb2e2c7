/*
 * PSI node for a member-of test whose operand access comes from the inherited binary expression
 * implementation. It adds only the visitMemberOfExpression dispatch.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlMemberOfExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlMemberOfExpressionImpl extends QlBinaryExpressionImpl implements QlMemberOfExpression {
    public QlMemberOfExpressionImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final QlVisitor visitor) {
      visitor.visitMemberOfExpression(this);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
      // Visitors that are not query-language visitors go to the binary expression's accept, which
      // keeps its handling for this node.
      if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
      else super.accept(visitor);
    }
}
