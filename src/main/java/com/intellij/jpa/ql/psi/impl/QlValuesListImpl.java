/*
 * Composite node for a list of values in a query. A QlVisitor is sent to visitValuesList, and any
 * other visitor goes to the inherited accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlValuesList;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlValuesListImpl extends QlCompositeElementImpl implements QlValuesList {
  public QlValuesListImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitValuesList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Plain PSI visitors fall through to the superclass unchanged.
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
