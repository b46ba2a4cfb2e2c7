/*
 * PSI node for a coalesce expression whose arguments are its direct QlExpression children,
 * gathered in source order. It adds no other state and sends QL visitors to
 * visitCoalesceExpression.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlCoalesceExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlCoalesceExpressionImpl extends QlExpressionImpl implements QlCoalesceExpression {
    public QlCoalesceExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull QlVisitor visitor) {
        visitor.visitCoalesceExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

    @NotNull
    @Override
    public List<QlExpression> getExpressionList() {
        // Order matches the source text, so index 0 is the first argument. Expressions nested
        // inside an argument are not flattened into this list.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
    }
}
