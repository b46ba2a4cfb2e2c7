/*
 * PSI node for a logical function expression with no accessors of its own. It only adds visitor
 * routing, calling visitLogicalFunctionExpression for query-language visitors and deferring to the
 * inherited accept otherwise.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlLogicalFunctionExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlLogicalFunctionExpressionImpl extends QlExpressionImpl implements QlLogicalFunctionExpression {
    public QlLogicalFunctionExpressionImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final QlVisitor visitor) {
      visitor.visitLogicalFunctionExpression(this);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
      // The instanceof check lets generic platform visitors still walk this node through the
      // superclass path.
      if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
      else super.accept(visitor);
    }
}
