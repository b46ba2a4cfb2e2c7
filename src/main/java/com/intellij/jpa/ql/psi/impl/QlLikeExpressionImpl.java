/*
 * PSI node for a LIKE test whose parts are positional. All expression children are collected in
 * source order, and the operand, pattern and escape are the first, second and third entries. Only
 * the operand is treated as required, while the other two return null when the list is too short.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlLikeExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlLikeExpressionImpl extends QlExpressionImpl implements QlLikeExpression {
    public QlLikeExpressionImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final QlVisitor visitor) {
      visitor.visitLikeExpression(this);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
      if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
      else super.accept(visitor);
    }

    @NotNull
    public List<QlExpression> getExpressionList() {
      return PsiTreeUtil.<QlExpression>getChildrenOfTypeAsList(this, QlExpression.class);
    }

    @NotNull
    public QlExpression getOperand() {
        final List<QlExpression> list = this.getExpressionList();
        // Assumes at least one expression child. With an empty list, get(0) throws
        // IndexOutOfBoundsException, unlike the size-checked getters below.
        return list.get(0);
    }

    @Nullable
    public QlExpression getPattern() {
        final List<QlExpression> list = this.getExpressionList();
        // For children [x, 'a%'] this returns 'a%', and for [x] alone it returns null.
        return (list.size() >= 2) ? list.get(1) : null;
    }

    @Nullable
    public QlExpression getEscape() {
        final List<QlExpression> list = this.getExpressionList();
        // Returns the third child only when three exist, so [x, 'a!%', '!'] gives '!' while two
        // children give null.
        return (list.size() >= 3) ? list.get(2) : null;
    }
}
