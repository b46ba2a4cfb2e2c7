/*
 * Constructor-argument-list node in the query tree. It is a composite element rather than an
 * expression, so the inherited processDeclarations walks its children. It dispatches QlVisitor
 * instances to visitConstructorArgumentsList and lists its argument expressions in order.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlConstructorArgumentsList;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QlConstructorArgumentsListImpl extends QlCompositeElementImpl implements QlConstructorArgumentsList {

  public QlConstructorArgumentsListImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitConstructorArgumentsList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) {
      accept((QlVisitor)visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<QlExpression> getExpressionList() {
    // Returns direct expression children only, in source order. Any non-expression tokens between
    // arguments are skipped.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlExpression.class);
  }

}
