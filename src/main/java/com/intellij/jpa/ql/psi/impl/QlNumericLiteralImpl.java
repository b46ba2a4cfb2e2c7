/*
 * Tree node for a numeric literal that routes visitors to visitNumericLiteral and gives access to
 * the underlying QL_NUMBER token.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.psi.QlNumericLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlNumericLiteralImpl extends QlExpressionImpl implements QlNumericLiteral {

  public QlNumericLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitNumericLiteral(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A QlVisitor gets the typed callback; any other visitor uses the base accept.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getNumber() {
    // Returns the raw token, not a parsed number, so a caller that needs the value must read the
    // token's text. The child is found by element type, and an absent token is treated as an error
    // instead of a null result.
    return findNotNullChildByType(QlTypes.QL_NUMBER);
  }
}
