/*
 * PSI node for a cast expression that exposes only its direct expression children as a list. It
 * defines no positional accessor, so callers decide which entry is the cast value.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlCastExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlCastExpressionImpl extends QlExpressionImpl implements QlCastExpression {
    public QlCastExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull QlVisitor visitor) {
        visitor.visitCastExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

    @NotNull
    @Override
    public List<QlExpression> getExpressionList() {
        // The list is empty when no direct child implements QlExpression. Children that are not
        // expressions, such as tokens, are left out.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    }
}
