/*
 * Alias PSI node over an ASTNode: QlVisitors are routed to visitAliasDefinition, and the alias
 * name is read from the QlIdentifier child that getIdentifier finds.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlAliasDefinitionImpl extends QlExpressionImpl implements QlAliasDefinition {
  public QlAliasDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitAliasDefinition(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlIdentifier getIdentifier() {
    // findChildByClass yields null when no QlIdentifier child is present, which is why getName
    // checks the result before using it.
    return findChildByClass(QlIdentifier.class);
  }

  /** The alias's name: its identifier's text. */
  @Override
  @Nullable
  public String getName() {
    QlIdentifier identifier = getIdentifier();
    // For "Employee e" the identifier's text is e, so the name is e; without an identifier the
    // result is null rather than an exception.
    return identifier == null ? null : identifier.getText();
  }
}
