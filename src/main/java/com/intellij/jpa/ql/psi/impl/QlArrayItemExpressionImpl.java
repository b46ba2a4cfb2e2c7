/*
 * PSI node for an array item expression that reuses the binary-expression accessors for its left
 * and right operands and changes only which visitor callback runs.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlArrayItemExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlArrayItemExpressionImpl extends QlBinaryExpressionImpl implements QlArrayItemExpression {
    public QlArrayItemExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull QlVisitor visitor) {
        // A QL visitor gets visitArrayItemExpression here, not the inherited
        // visitBinaryExpression.
        visitor.visitArrayItemExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
        else super.accept(visitor);
    }
}
