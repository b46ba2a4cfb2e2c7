package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlIdentifier;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiType;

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
   * The Java type of what the reference names (QlReferenceImpl.resolve): an alias gives the type of the
   * expression it aliases (of one element, for a join over a collection), an attribute its field's type,
   * an entity name or a qualified class name its class, a package PACKAGE_TYPE.
   */
  @Override
  @Nullable
  public PsiType getPsiType() {
    if (!ourInProgress.get().add(this)) return null;
    try {
      PsiElement target = QlReferenceImpl.resolve(this);
      if (target instanceof QlAliasDefinition alias) {
        QlExpression aliased = QlPsiImplUtil.getAliasedExpression(alias);
        return aliased == null || aliased == this ? null : QlReferenceImpl.getElementType(QlExpressionBaseImpl.getPsiType(aliased));
      }
      if (target instanceof PsiField field) {
        return field.getType();
      }
      if (target instanceof PsiClass psiClass && psiClass.getQualifiedName() != null) {
        return JavaPsiFacade.getInstance(getProject()).getElementFactory().createTypeFromText(psiClass.getQualifiedName(), this);
      }
      if (target instanceof com.intellij.psi.PsiPackage) {
        return QlPsiImplUtil.PACKAGE_TYPE;
      }
      return null;
    }
    finally {
      ourInProgress.get().remove(this);
    }
  }
}
