/*
 * Binary-expression node for one assignment in a set clause; it adds no accessors of its own, so
 * its operands come from QlBinaryExpressionImpl, and its own accept replaces the inherited one so
 * that QL visitors receive visitSetAssignment.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlSetAssignment;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlSetAssignmentImpl extends QlBinaryExpressionImpl implements QlSetAssignment {
  public QlSetAssignmentImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitSetAssignment(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }
}
