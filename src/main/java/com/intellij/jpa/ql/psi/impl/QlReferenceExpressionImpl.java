package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

public class QlReferenceExpressionImpl extends QlExpressionImpl implements QlReferenceExpression {
  /** The references whose type is being worked out on this thread, so aliases that name each other end. */
  private static final ThreadLocal<Set<QlReferenceExpression>> ourInProgress = ThreadLocal.withInitial(HashSet::new);

  public QlReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull QlVisitor visitor) {
    visitor.visitReferenceExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public QlIdentifier getIdentifier() {
    return findChildByClass(QlIdentifier.class);
  }

  /**
   * The Java type of what an unqualified name stands for: an alias declared in scope gives the type of
   * the expression it aliases. Entity names and attribute paths get their types from the persistence
   * model's classes through QlReferenceImpl.
   */
  @Override
  @Nullable
  public PsiType getPsiType() {
    QlIdentifier identifier = getIdentifier();
    if (identifier == null || findChildByClass(QlExpression.class) != null) return null;
    QlAliasDefinition alias = findAlias(identifier.getText());
    QlExpression aliased = alias == null ? null : QlPsiImplUtil.getAliasedExpression(alias);
    if (aliased == null || aliased == this || !ourInProgress.get().add(this)) return null;
    try {
      return QlExpressionBaseImpl.getPsiType(aliased);
    }
    finally {
      ourInProgress.get().remove(this);
    }
  }

  /** The alias of that name that the scopes around this reference declare, nearest first. */
  @Nullable
  private QlAliasDefinition findAlias(@NotNull String name) {
    QlAliasDefinition[] found = new QlAliasDefinition[1];
    PsiElement lastParent = this;
    for (PsiElement run = getParent(); run != null && !(run instanceof PsiFile); lastParent = run, run = run.getParent()) {
      boolean goOn = run.processDeclarations((element, state) -> {
        if (element instanceof QlAliasDefinition alias && alias.getIdentifier() != null && name.equals(alias.getIdentifier().getText())) {
          found[0] = alias;
          return false;
        }
        return true;
      }, ResolveState.initial(), lastParent, this);
      if (!goOn) break;
    }
    return found[0];
  }
}
