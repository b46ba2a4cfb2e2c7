/*
 * Wraps a cycle clause node and exposes its optional cycle identifier, plus every identifier and
 * string literal among its direct children. The list getters return all matches in source order.
 * The role of any individual entry can therefore come only from its position in the list.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlHqlCycleClause;
import com.intellij.jpa.ql.psi.QlHqlCycleIdentifier;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlHqlCycleClauseImpl extends QlCompositeElementImpl implements QlHqlCycleClause {
  public QlHqlCycleClauseImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final QlVisitor visitor) {
    visitor.visitHqlCycleClause(this);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor psiElementVisitor) {
    if (psiElementVisitor instanceof QlVisitor) {
      accept((QlVisitor)psiElementVisitor);
    }
    else {
      super.accept(psiElementVisitor);
    }
  }

  @Override
  @Nullable
  public QlHqlCycleIdentifier getHqlCycleIdentifier() {
    // Returns null when the clause has no cycle identifier child.
    return findChildByClass(QlHqlCycleIdentifier.class);
  }

  @Override
  @NotNull
  public List<QlIdentifier> getIdentifierList() {
    // Only direct identifier children are counted. Identifiers nested deeper, such as the one a
    // cycle identifier wraps, are not collected here.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlIdentifier.class);
  }

  @Override
  @NotNull
  public List<QlStringLiteral> getStringLiteralList() {
    // Returns an empty list when the clause contains no string literals.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, QlStringLiteral.class);
  }
}
