/*
 * PSI node for a between-style expression. Its operand, lower bound and upper bound are taken by
 * position from its direct QlExpression children. Each accessor collects that list again, so
 * missing trailing children give null bounds rather than stale values.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlBetweenExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlBetweenExpressionImpl extends QlExpressionImpl implements QlBetweenExpression {

    public QlBetweenExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull QlVisitor visitor) {
        visitor.visitBetweenExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

    @NotNull
    @Override
    public List<QlExpression> getExpressionList() {
        // Only direct children that implement QlExpression are collected, in source order. Keyword
        // tokens are not collected, so indexes 0, 1 and 2 line up with operand, lower and upper.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    }

    @NotNull
    @Override
    public QlExpression getOperand() {
        List<QlExpression> expressions = getExpressionList();
        // This assumes at least one expression child. With none, get(0) throws
        // IndexOutOfBoundsException.
        return expressions.get(0);
    }

    @Nullable
    @Override
    public QlExpression getLowerBound() {
        List<QlExpression> expressions = getExpressionList();
        // For children [a, b] this returns b. For [a] alone the size is 1, so it returns null.
        return expressions.size() < 2 ? null : expressions.get(1);
    }

    @Nullable
    @Override
    public QlExpression getUpperBound() {
        List<QlExpression> expressions = getExpressionList();
        // For [a, b] this returns null. For [a, b, c] it returns c. Any fourth child is ignored.
        return expressions.size() < 3 ? null : expressions.get(2);
    }
}
