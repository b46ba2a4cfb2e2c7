/*
 * PSI node for a mode function call that exposes no children of its own and only routes visitors.
 * Query-language visitors get visitModeFunc, and any other visitor goes to the composite element's
 * accept.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlModeFunc;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class QlModeFuncImpl extends QlCompositeElementImpl implements QlModeFunc {
    public QlModeFuncImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final QlVisitor visitor) {
      visitor.visitModeFunc(this);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
      if (visitor instanceof QlVisitor) accept((QlVisitor)visitor);
      else super.accept(visitor);
    }
}
