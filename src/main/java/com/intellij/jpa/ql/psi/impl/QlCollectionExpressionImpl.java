/*
 * PSI node for a collection expression that wraps a single required inner expression, fetched from
 * the direct children on request. Visitor dispatch follows the same QL-or-generic split as the
 * sibling nodes.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlCollectionExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlCollectionExpressionImpl extends QlExpressionImpl implements QlCollectionExpression {
    public QlCollectionExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull QlVisitor visitor) {
        visitor.visitCollectionExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }

    @NotNull
    @Override
    public QlExpression getExpression() {
        // This takes the first direct QlExpression child. The not-null lookup treats a missing
        // child as an error rather than a normal null result.
        return findNotNullChildByClass(QlExpression.class);
    }

}
